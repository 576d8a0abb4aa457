import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import javax.imageio.ImageIO;

/**
 * Writes the placeholder images of the app: one solid shape per name from the spec file, with a
 * word where a button has none, and the character and letter tiles drawn from a DejaVu font of
 * this machine. Run: java tools/Art.java tools/art.txt src/main/res/drawable-nodpi
 */
public class Art {

    static final String FONT = "/usr/share/fonts/truetype/dejavu/DejaVuSans-Bold.ttf";
    static Font font;
    static File out;

    public static void main(String[] args) throws Exception {
        font = Font.createFont(Font.TRUETYPE_FONT, new File(FONT));
        out = new File(args[1]);
        out.mkdirs();
        for (String line : Files.readAllLines(new File(args[0]).toPath(), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#!")) continue;
            String[] p = line.split("\\|", -1);
            String kind = p[0];
            if (kind.equals("glyph")) {
                // glyph|name|text: black character on a clear 1:2 key, the app's bitmap font
                write("imagen_caracter_" + p[1], draw(32, 64, null, "rect", p[2], Color.BLACK, 48));
            } else if (kind.equals("tile")) {
                // tile|name|text: a spelling tile, plain and "_verde" once placed
                write(p[1], draw(64, 64, new Color(0xFFE0B2), "round", p[2], Color.BLACK, 34));
                write(p[1] + "_verde", draw(64, 64, new Color(0x81C784), "round", p[2], Color.BLACK, 34));
            } else {
                // name|#background or none|shape|word|#word colour
                String word = p.length > 3 ? p[3] : "";
                Color fg = p.length > 4 && !p[4].isEmpty() ? Color.decode(p[4]) : Color.BLACK;
                int w = word.length() > 2 ? Math.max(96, word.length() * 20 + 16) : 64;
                write(kind, draw(w, 64, p[1].equals("none") ? null : Color.decode(p[1]), p[2], word, fg, 30));
            }
        }
    }

    static BufferedImage draw(int w, int h, Color bg, String shape, String word, Color fg, int size) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        if (bg != null) {
            g.setColor(bg);
            if (shape.equals("circle")) g.fillOval(0, 0, w, h);
            else if (shape.equals("round")) g.fillRoundRect(0, 0, w, h, 16, 16);
            else if (shape.startsWith("bar")) {
                // progress strip: a light track filled a third per step
                g.setColor(new Color(0xE3F2FD));
                g.fillRect(0, 0, w, h);
                g.setColor(bg);
                g.fillRect(0, 0, w * Integer.parseInt(shape.substring(3)) / 3, h);
            } else if (shape.equals("frame")) {
                g.setColor(Color.WHITE);
                g.fillRect(0, 0, w, h);
                g.setColor(bg);
                g.setStroke(new BasicStroke(6));
                g.drawRect(3, 3, w - 6, h - 6);
            } else g.fillRect(0, 0, w, h);
        }
        if (!word.isEmpty()) {
            Font f = font.deriveFont((float) size);
            FontMetrics m = g.getFontMetrics(f);
            while (m.stringWidth(word) > w - 4 && size > 8) {
                f = font.deriveFont((float) --size);
                m = g.getFontMetrics(f);
            }
            g.setFont(f);
            g.setColor(fg);
            g.drawString(word, (w - m.stringWidth(word)) / 2, (h - m.getHeight()) / 2 + m.getAscent());
        }
        g.dispose();
        return img;
    }

    static void write(String name, BufferedImage img) throws Exception {
        ImageIO.write(img, "png", new File(out, name + ".png"));
    }
}
