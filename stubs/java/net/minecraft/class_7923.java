// Stand-in for Minecraft 1.20.1 (intermediary names).
package net.minecraft;

/** Registries (the static ones). Loading this class registers the vanilla content the stand-in knows. */
public final class class_7923 {
    private class_7923() {}

    public static final class_2378<class_3414> field_41172 = new class_2370<>(class_7924.field_41225);
    public static final class_2378<class_2248> field_41175 = new class_2370<>(class_7924.field_41254);
    public static final class_2378<class_1299<?>> field_41177 = new class_2370<>(class_7924.field_41266);
    public static final class_2378<class_1291> field_41174 = new class_2370<>(class_7924.field_41208);
    public static final class_2378<class_3611> field_41173 = new class_2370<>(class_7924.field_41270);

    static {
        // Bootstrap, as the real game does before anything looks in a registry.
        for (Class<?> c : new Class<?>[] {class_3612.class, class_2246.class, class_3417.class, class_1294.class, class_1299.class}) {
            try {
                Class.forName(c.getName(), true, c.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
