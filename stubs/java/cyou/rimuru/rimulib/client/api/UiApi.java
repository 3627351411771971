// Stand-in for the host library Rimulib: only what the add-on and the stand-in game use.
package cyou.rimuru.rimulib.client.api;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_332;

/** Drawing beside the skill menu and over the HUD. */
public final class UiApi {
    private UiApi() {}

    @FunctionalInterface
    public interface MenuDraw {
        void draw(class_332 graphics, float partialTick);
    }

    private static final List<MenuDraw> MENU = new ArrayList<>();

    public static void onMenuDraw(MenuDraw listener) {
        MENU.add(listener);
    }

    /** Each frame while the menu is open, from the host's HUD drawing. */
    public static void drawMenu(class_332 graphics, float partialTick) {
        for (MenuDraw listener : MENU) listener.draw(graphics, partialTick);
    }

    /** Draws the body as an overlay: over the HUD, in its own pose. */
    public static void overlay(class_332 graphics, Runnable body) {
        graphics.method_51448().method_22903();
        graphics.method_51448().method_46416(0.0F, 0.0F, 200.0F);
        try {
            body.run();
        } finally {
            graphics.method_51448().method_22909();
        }
    }

    public static int width(class_332 graphics) {
        return graphics.method_51421();
    }

    public static int height(class_332 graphics) {
        return graphics.method_51443();
    }
}
