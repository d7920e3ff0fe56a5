// Stand-in for the shop backend (test/dev stub): the placeholder images and the invoice PDF it serves.
package stubs

import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

object Media {

    /** A tiny solid-colour PNG; the colour follows the image id, so each image looks different. */
    fun png(id: String): ByteArray {
        val h = id.hashCode()
        // Kept light (each channel 96..223) so dark text stays readable over it.
        val rgb = ((96 + (h ushr 16 and 127)) shl 16) or ((96 + (h ushr 8 and 127)) shl 8) or (96 + (h and 127))
        val img = BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until 16) for (y in 0 until 16) img.setRGB(x, y, rgb)
        return ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray()
    }

    /** A one-page PDF (Helvetica) holding the given lines, built by hand with a correct xref table. */
    fun pdf(lines: List<String>): ByteArray {
        fun esc(s: String) = s.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")
            .map { if (it.code in 32..126) it else '?' }.joinToString("")
        val text = StringBuilder("BT /F1 11 Tf 14 TL 50 800 Td\n")
        lines.forEach { text.append("(").append(esc(it)).append(") Tj T*\n") }
        text.append("ET")
        val objects = listOf(
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R " +
                "/Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length ${text.length} >>\nstream\n$text\nendstream",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"
        )
        val out = StringBuilder("%PDF-1.4\n")
        val offsets = objects.mapIndexed { i, body ->
            val at = out.length
            out.append("${i + 1} 0 obj\n$body\nendobj\n")
            at
        }
        val xref = out.length
        out.append("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n")
        offsets.forEach { out.append(String.format("%010d 00000 n \n", it)) }
        out.append("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
        return out.toString().toByteArray(Charsets.ISO_8859_1)
    }
}
