/*
 * Copies every jar entry by name into a new jar, and rewrites only the .class files. patch walks a
 * class file's constant pool entry by entry. It rewrites each Utf8 string without the prefix,
 * copies every other entry's bytes unchanged, then copies the rest of the file as is. Entries keep
 * their places, so every constant-pool index used later in the file still points at the same
 * entry.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Copies a jar built for kotlin-compiler-embeddable, renaming org.jetbrains.kotlin.com.intellij back
 * to com.intellij in its class files' constant pools, so it loads in the plain kotlin-compiler.
 * Usage: java tools/PatchJar.java in.jar out.jar
 */
public class PatchJar {
    public static void main(String[] args) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(args[0]));
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(args[1]))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                byte[] data = in.readAllBytes();
                out.putNextEntry(new ZipEntry(entry.getName()));
                out.write(entry.getName().endsWith(".class") ? patch(data) : data);
            }
        }
    }

    private static byte[] patch(byte[] data) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        copy(in, out, 8); // magic and version
        // count is constant_pool_count, one more than the number of slots used, since index 0 is
        // never stored; hence i starts at 1.
        int count = in.readUnsignedShort();
        out.writeShort(count);
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                case 1: // Utf8
                    // readUTF and writeUTF use the class format's modified UTF-8 with a two-byte
                    // length, and writeUTF writes the new length. The replacements only shorten:
                    // "org/jetbrains/kotlin/com/intellij/psi/PsiElement" loses 21 bytes, so no
                    // string outgrows 65535 bytes. The slash form covers class names and
                    // descriptors, the dot form string constants.
                    out.writeUTF(in.readUTF().replace("org/jetbrains/kotlin/com/intellij/", "com/intellij/")
                            .replace("org.jetbrains.kotlin.com.intellij.", "com.intellij."));
                    break;
                case 5: case 6: // Long and Double take two entries
                    copy(in, out, 8);
                    i++;
                    break;
                // Integer, Float, the three member refs, NameAndType and the two dynamic kinds
                // carry four bytes, and MethodHandle carries a kind byte and an index. The default
                // covers two-byte entries such as Class and String.
                case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18:
                    copy(in, out, 4);
                    break;
                case 15:
                    copy(in, out, 3);
                    break;
                default:
                    copy(in, out, 2);
            }
        }
        in.transferTo(out);
        return bytes.toByteArray();
    }

    private static void copy(DataInputStream in, DataOutputStream out, int n) throws IOException {
        byte[] buffer = new byte[n];
        in.readFully(buffer);
        out.write(buffer);
    }
}
