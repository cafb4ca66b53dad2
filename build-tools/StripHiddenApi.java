import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.zip.ZipFile;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

/**
 * Build step, run before javac: copies android.widget.PopupWindow out of the android-all jar
 * without the hidden showAtLocation(IBinder, int, int, int) overload that the public SDK does
 * not have. With it on the classpath, javac finds showAtLocation(findViewById(id), ...)
 * ambiguous. The copy is for compiling only; the build deletes it again after javac.
 * Usage: java -cp asm.jar StripHiddenApi.java android-all.jar outputDir
 */
public class StripHiddenApi {
    public static void main(String[] args) throws Exception {
        try (ZipFile jar = new ZipFile(args[0])) {
            byte[] in = jar.getInputStream(jar.getEntry("android/widget/PopupWindow.class")).readAllBytes();
            ClassWriter out = new ClassWriter(0);
            new ClassReader(in).accept(new ClassVisitor(Opcodes.ASM9, out) {
                @Override
                public MethodVisitor visitMethod(int access, String name, String desc, String signature, String[] exceptions) {
                    if (name.equals("showAtLocation") && desc.startsWith("(Landroid/os/IBinder;")) {
                        return null;
                    }
                    return super.visitMethod(access, name, desc, signature, exceptions);
                }
            }, 0);
            Path file = Paths.get(args[1], "android", "widget", "PopupWindow.class");
            Files.createDirectories(file.getParent());
            Files.write(file, out.toByteArray());
        }
    }
}
