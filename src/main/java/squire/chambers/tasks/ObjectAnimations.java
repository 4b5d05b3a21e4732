/*
 * Reports the animation id playing on a game object, or -1 when there is none. An id is read only
 * when the object's renderable is a DynamicObject with a non-null Animation.
 */
package squire.chambers.tasks;

import net.runelite.api.Animation;
import net.runelite.api.DynamicObject;
import net.runelite.api.GameObject;
import net.runelite.api.TileObject;

public class ObjectAnimations {

    private static int[] noAnimation;

    static {
        initNoAnimation();
    }


    private static boolean isNotNull(Object value) {
        boolean result = false;
        if (value != null) {
            result = true;
        }
        return result;
    }

    private static boolean isNonZero(int value) {
        boolean result = false;
        if (value != 0) {
            result = true;
        }
        return result;
    }


    public static int getAnimationId(TileObject object) {
        // Callers must pass a GameObject or null; any other TileObject type makes this cast throw
        // ClassCastException, while null passes through and ends at -1.
        GameObject gameObject = (GameObject) object;
        if ((isNotNull(gameObject)) && (isNonZero(gameObject.getRenderable() instanceof DynamicObject ? 1 : 0))) {
            Animation animation = ((DynamicObject) gameObject.getRenderable()).getAnimation();
            if (isNotNull(animation)) {
                return animation.getId();
            }
        }
        return noAnimation[0];
    }

    private static void initNoAnimation() {
        noAnimation = new int[1];
        noAnimation[0] = -1;
    }
}
