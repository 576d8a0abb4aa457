"""Writes the placeholder sounds of the app: short plain tones, 8 kHz mono.
Run: python3 tools/sounds.py src/main/res/raw"""
import math
import os
import sys
import wave

TONES = {
    "respuesta_correcta01": [880],
    "respuesta_incorrecta01": [220],
    "fanfarrias01": [523, 659, 784],
    "fanfarrias02": [392, 330, 262],
    "sonido_juego_incorrecto": [180, 150],
    "audio_madrid": [440, 494],
    "audio_paris": [494, 440],
    "audio_gato": [587],
    "audio_perro": [330],
}

out = sys.argv[1]
os.makedirs(out, exist_ok=True)
for name, notes in TONES.items():
    with wave.open(os.path.join(out, name + ".wav"), "wb") as w:
        w.setnchannels(1)
        w.setsampwidth(1)
        w.setframerate(8000)
        frames = bytearray()
        for f in notes:
            for i in range(1200):
                frames.append(128 + int(60 * math.sin(2 * math.pi * f * i / 8000)))
        w.writeframes(bytes(frames))
