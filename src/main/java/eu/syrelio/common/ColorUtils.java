/*
 * Picks whichever foreground color, white or black by default, has the higher contrast ratio
 * against a base color, using the AndroidX calculation.
 */
package eu.syrelio.common;

public final class ColorUtils {
    public static final ColorUtils INSTANCE = new ColorUtils();

    private ColorUtils() {
    }

    public static final int contrastColor(int baseColor){
        return INSTANCE.pickContrast(baseColor, 0xFFFFFFFF, 0xFF000000);
    }

    /**
     * The >= comparison gives ties to the light color. AndroidX rejects a translucent foreground,
     * so both candidate colors must be opaque.
     */
    public final int pickContrast(int baseColor, int lightColor, int darkColor) {
        return androidx.core.graphics.ColorUtils.calculateContrast(lightColor, baseColor) >= androidx.core.graphics.ColorUtils.calculateContrast(darkColor, baseColor) ? lightColor : darkColor;
    }
}
