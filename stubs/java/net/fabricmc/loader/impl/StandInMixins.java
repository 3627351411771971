// Stand-in for the Fabric loader's mixin application: the stand-in targets call the add-on's handlers through it.
package net.fabricmc.loader.impl;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Reads the mixin configs named in the add-on's {@code fabric.mod.json}, reads each mixin class's
 * {@code @Mixin}, {@code @Inject} and {@code @Redirect} from its bytes (CLASS retention), makes one instance
 * of it (a concrete subclass generated in its package) and runs its handlers when a stand-in target asks.
 * At strings: "HEAD", "TAIL", "INVOKE:&lt;descriptor&gt;" (before the call), "INVOKE_AFTER:&lt;descriptor&gt;".
 * For a TAIL of a method with a value, pass that value after the method's args: a returnable handler gets it.
 */
public final class StandInMixins {

    private record Handler(Object mixin, Method method, String target, String name, String at, int ordinal,
            boolean cancellable, boolean redirect) {}

    private static final List<Handler> HANDLERS = new ArrayList<>();
    private static Object returned;

    private StandInMixins() {}

    /** Loads every mixin config the add-on's fabric.mod.json names (once). */
    public static synchronized void boot() {
        if (!HANDLERS.isEmpty()) return;
        JsonObject mod = json("fabric.mod.json");
        if (mod == null || !mod.has("mixins")) return;
        for (JsonElement e : mod.getAsJsonArray("mixins")) {
            load(e.isJsonPrimitive() ? e.getAsString() : e.getAsJsonObject().get("config").getAsString());
        }
    }

    /** The value the last {@link #inject} set on a returnable callback that cancelled, or the last redirect's result. */
    public static Object returned() {
        return returned;
    }

    /** Runs the matching {@code @Inject} handlers; true when one cancelled (the target then returns). */
    public static boolean inject(Object self, Class<?> target, String method, String at, Object... args) {
        returned = null;
        // The self argument is never used: handlers run on one shared mixin instance, unlike
        // Mixin, where a merged handler runs with this as the target object.
        for (Handler h : HANDLERS) {
            if (h.redirect || !h.target.equals(target.getName()) || !h.name.equals(method) || !h.at.equals(at)) continue;
            Class<?>[] types = h.method.getParameterTypes();
            int n = types.length - 1;
            CallbackInfo ci;
            if (CallbackInfoReturnable.class.isAssignableFrom(types[n])) {
                ci = n > 0 && args.length == n + 1 ? new CallbackInfoReturnable<>(method, h.cancellable, args[args.length - 1])
                        : new CallbackInfoReturnable<>(method, h.cancellable);
            } else {
                ci = new CallbackInfo(method, h.cancellable);
            }
            Object[] call = new Object[types.length];
            System.arraycopy(args, 0, call, 0, Math.min(n, args.length));
            call[n] = ci;
            call(h, call);
            if (ci.isCancelled()) {
                if (ci instanceof CallbackInfoReturnable<?> cir) returned = cir.getReturnValue();
                return true;
            }
        }
        return false;
    }

    /** Runs the {@code @Redirect} handler of that call (by target and ordinal); false when none, do the call itself. */
    public static boolean redirect(Object self, Class<?> target, String method, String invokeTarget, int ordinal,
            Object... args) {
        for (Handler h : HANDLERS) {
            if (h.redirect && h.target.equals(target.getName()) && h.name.equals(method)
                    && h.at.equals("INVOKE:" + invokeTarget) && (h.ordinal < 0 || h.ordinal == ordinal)) {
                returned = call(h, args);
                return true;
            }
        }
        return false;
    }

    private static Object call(Handler h, Object[] args) {
        try {
            return h.method.invoke(h.mixin, args);
        } catch (InvocationTargetException e) {
            // Checked exceptions from a handler come out wrapped in IllegalStateException, unlike
            // Mixin, where handler code runs inside the target and throws them as they are.
            if (e.getCause() instanceof RuntimeException r) throw r;
            if (e.getCause() instanceof Error r) throw r;
            throw new IllegalStateException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject json(String resource) {
        try (InputStream in = StandInMixins.class.getClassLoader().getResourceAsStream(resource)) {
            if (in == null) return null;
            return new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void load(String config) {
        JsonObject json = json(config);
        if (json == null) throw new IllegalStateException("Mixin config not found: " + config);
        String pkg = json.get("package").getAsString();
        // The client and server lists are both loaded whatever the side, unlike Mixin, which
        // applies the client list only on a client and the server list only on a dedicated server.
        for (String key : new String[] {"mixins", "client", "server"}) {
            if (!json.has(key)) continue;
            for (JsonElement e : json.getAsJsonArray(key)) apply(pkg + "." + e.getAsString());
        }
    }

    /** Reads one mixin class's annotations from its bytes and keeps its handlers. */
    private static void apply(String name) {
        String internal = name.replace('.', '/');
        byte[] bytes;
        try (InputStream in = StandInMixins.class.getClassLoader().getResourceAsStream(internal + ".class")) {
            if (in == null) throw new IllegalStateException("Mixin class not found: " + name);
            bytes = in.readAllBytes();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        List<String> targets = new ArrayList<>();
        Map<String, Map<String, Object>> injects = new HashMap<>();
        Map<String, Map<String, Object>> redirects = new HashMap<>();
        boolean[] isInterface = new boolean[1];
        new ClassReader(bytes).accept(new ClassVisitor(Opcodes.ASM9) {
            @Override
            public void visit(int version, int access, String n, String sig, String sup, String[] itf) {
                isInterface[0] = (access & Opcodes.ACC_INTERFACE) != 0;
            }

            @Override
            public AnnotationVisitor visitAnnotation(String desc, boolean visible) {
                if (!desc.equals("Lorg/spongepowered/asm/mixin/Mixin;")) return null;
                Map<String, Object> mixin = new HashMap<>();
                return new AnnotationVisitor(Opcodes.ASM9, collect(mixin)) {
                    @Override
                    public void visitEnd() {
                        for (Object t : list(mixin.get("value"))) targets.add(((Type) t).getClassName());
                        for (Object t : list(mixin.get("targets"))) targets.add(((String) t).replace('/', '.'));
                    }
                };
            }

            @Override
            public MethodVisitor visitMethod(int access, String n, String desc, String sig, String[] ex) {
                return new MethodVisitor(Opcodes.ASM9) {
                    @Override
                    public AnnotationVisitor visitAnnotation(String a, boolean visible) {
                        Map<String, Object> values = new HashMap<>();
                        if (a.equals("Lorg/spongepowered/asm/mixin/injection/Inject;")) injects.put(n + desc, values);
                        else if (a.equals("Lorg/spongepowered/asm/mixin/injection/Redirect;")) redirects.put(n + desc, values);
                        else return null;
                        return collect(values);
                    }
                };
            }
        }, ClassReader.SKIP_CODE);
        // Interface mixins such as accessors are skipped. Only @Mixin, @Inject and @Redirect are
        // read, so @Shadow, @Overwrite and the @Mixin priority have no effect here.
        if (isInterface[0] || (injects.isEmpty() && redirects.isEmpty())) return;
        Object instance = instance(name, internal);
        for (Method m : instance.getClass().getSuperclass().getDeclaredMethods()) {
            String key = m.getName() + Type.getMethodDescriptor(m);
            boolean redirect = redirects.containsKey(key);
            Map<String, Object> values = redirect ? redirects.get(key) : injects.get(key);
            if (values == null) continue;
            m.setAccessible(true);
            boolean cancellable = Boolean.TRUE.equals(values.get("cancellable"));
            for (Object method : list(values.get("method"))) {
                // The descriptor is cut off the selector, so every overload with that name
                // matches, unlike Mixin, which honours a given descriptor.
                String target = ((String) method).split("\\(")[0];
                for (Object at : list(values.get("at"))) {
                    @SuppressWarnings("unchecked")
                    Map<String, Object> point = (Map<String, Object>) at;
                    String where = (String) point.get("value");
                    if (where.equals("INVOKE")) {
                        // Only shift AFTER is honoured; any other shift counts as before the call.
                        boolean after = "AFTER".equals(point.get("shift"));
                        where = (after ? "INVOKE_AFTER:" : "INVOKE:") + point.get("target");
                    }
                    int ordinal = point.containsKey("ordinal") ? (Integer) point.get("ordinal") : -1;
                    for (String t : targets) {
                        HANDLERS.add(new Handler(instance, m, t, target, where, ordinal, cancellable, redirect));
                    }
                }
            }
        }
    }

    /** One instance of a concrete subclass of the (abstract) mixin class, defined in its package. */
    private static Object instance(String name, String internal) {
        try {
            // Mixin never instantiates a mixin class. Here the generated subclass calls the
            // class's no-argument constructor, so that constructor must exist, and its field
            // initialisers run once for all targets.
            Class<?> mixin = Class.forName(name, false, StandInMixins.class.getClassLoader());
            ClassWriter cw = new ClassWriter(0);
            String sub = internal + "$StandIn";
            cw.visit(Opcodes.V17, Opcodes.ACC_PUBLIC | Opcodes.ACC_FINAL, sub, null, internal, null);
            MethodVisitor mv = cw.visitMethod(Opcodes.ACC_PUBLIC, "<init>", "()V", null, null);
            mv.visitCode();
            mv.visitVarInsn(Opcodes.ALOAD, 0);
            mv.visitMethodInsn(Opcodes.INVOKESPECIAL, internal, "<init>", "()V", false);
            mv.visitInsn(Opcodes.RETURN);
            mv.visitMaxs(1, 1);
            mv.visitEnd();
            cw.visitEnd();
            Class<?> made = MethodHandles.privateLookupIn(mixin, MethodHandles.lookup()).defineClass(cw.toByteArray());
            return made.getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot apply mixin " + name, e);
        }
    }

    private static List<?> list(Object value) {
        return value == null ? List.of() : value instanceof List<?> l ? l : List.of(value);
    }

    /** Annotation values into a map: arrays as lists, nested annotations as maps, enums by constant name. */
    private static AnnotationVisitor collect(Map<String, Object> into) {
        return new AnnotationVisitor(Opcodes.ASM9) {
            @Override
            public void visit(String n, Object v) {
                into.put(n, v);
            }

            @Override
            public void visitEnum(String n, String desc, String v) {
                into.put(n, v);
            }

            @Override
            public AnnotationVisitor visitAnnotation(String n, String desc) {
                Map<String, Object> m = new HashMap<>();
                into.put(n, m);
                return collect(m);
            }

            @Override
            public AnnotationVisitor visitArray(String n) {
                List<Object> l = new ArrayList<>();
                into.put(n, l);
                return new AnnotationVisitor(Opcodes.ASM9) {
                    @Override
                    public void visit(String k, Object v) {
                        l.add(v);
                    }

                    @Override
                    public void visitEnum(String k, String desc, String v) {
                        l.add(v);
                    }

                    @Override
                    public AnnotationVisitor visitAnnotation(String k, String desc) {
                        Map<String, Object> m = new HashMap<>();
                        l.add(m);
                        return collect(m);
                    }
                };
            }
        };
    }
}
