/*
 * Rewrites class references in a jar by name prefix. The arguments after the two paths form an
 * ordered FROM=TO table, and an ASM ClassRemapper passes every internal name a class uses through
 * that table, applying the first prefix that matches. Entries are copied in stream order under
 * their input names. Only .class entries are parsed and rewritten; the rest are copied byte for
 * byte.
 */
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

/**
 * Remap IN.jar OUT.jar FROM=TO ... : copies a jar, renaming in its class files every class whose
 * internal name starts with FROM so that it starts with TO instead.
 */
public class Remap {
    public static void main(String[] args) throws Exception {
        Map<String, String> prefixes = new LinkedHashMap<>();
        for (int i = 2; i < args.length; i++) {
            // Limit 2 keeps any later '=' inside TO. An argument with no '=' yields one element,
            // so kv[1] throws. A repeated FROM keeps its first position but takes the last TO.
            String[] kv = args[i].split("=", 2);
            prefixes.put(kv[0], kv[1]);
        }
        Remapper remapper = new Remapper() {
            @Override
            public String map(String name) {
                // Internal names use slashes: with com/a/=x/ the name com/a/B becomes x/B.
                for (Map.Entry<String, String> e : prefixes.entrySet()) {
                    if (name.startsWith(e.getKey())) {
                        return e.getValue() + name.substring(e.getKey().length());
                    }
                }
                return name;
            }
        };
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(args[0]));
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(args[1]))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                byte[] data = in.readAllBytes();
                if (e.getName().endsWith(".class")) {
                    ClassWriter writer = new ClassWriter(0);
                    new ClassReader(data).accept(new ClassRemapper(writer, remapper), 0);
                    data = writer.toByteArray();
                }
                out.putNextEntry(new ZipEntry(e.getName()));
                out.write(data);
                out.closeEntry();
            }
        }
    }
}
