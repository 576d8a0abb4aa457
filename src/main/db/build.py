"""Builds the two SQLite files the app ships in its assets from the SQL beside this script.

content.sql fills the main file, questions.sql the questions file. Text that the app reads through
PackageNameCodec is written in the SQL as enc('...'), which stores it in the form the app reads:
each character shifted up by a character of the application id, starting with its second one.
"""
import os
import re
import sqlite3
import sys

HERE = os.path.dirname(os.path.abspath(__file__))
MANIFEST = os.path.join(HERE, "..", "AndroidManifest.xml")
FILES = (("content.sql", "temp_kakjdfiu_1lkjsdaf.mp3"), ("questions.sql", "temp_kakjdfiu_2lkjsdaf.mp3"))

key = re.search(r'package="([^"]+)"', open(MANIFEST, encoding="utf-8").read()).group(1)


def enc(text):
    if text is None:
        return None
    return "".join(chr(ord(c) + ord(key[(i + 1) % len(key)])) for i, c in enumerate(text))


def main(out):
    os.makedirs(out, exist_ok=True)
    for sql, name in FILES:
        path = os.path.join(out, name)
        if os.path.exists(path):
            os.remove(path)
        con = sqlite3.connect(path)
        con.create_function("enc", 1, enc, deterministic=True)
        con.executescript(open(os.path.join(HERE, sql), encoding="utf-8").read())
        con.commit()
        con.close()


if __name__ == "__main__":
    main(sys.argv[1])
