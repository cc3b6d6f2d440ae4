/*
 * Keeps the screen size shared by the menu screens, a flag that UpdateTask checks before switching
 * pages, one random source and an image scaler. resizeImage reads the source ARGB pixels and maps
 * each target column and row to a source position in sixteenths of a pixel. It then blends the up
 * to four source pixels around that position. Colour is averaged with each pixel's alpha as its
 * weight, so transparent neighbours add no colour but do lower the alpha of the result.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Image;

public final class GraphicsUtil
{
    public static int screenWidth;
    public static int screenHeight;
    /**
     * Starts true, so UpdateTask switches pages before any call to setSameCoords.
     */
    public static boolean sameCoords = true;


    /**
     * Records whether the screen kept its recorded width or its recorded height. Only an exact
     * match of one of them counts.
     */
    public static void setSameCoords(
    	final int width ,
    	final int height ,
    	final int newWidth ,
    	final int newHeight
    )
    {
        // Example: a recorded size of 240x320 with a new size of 240x400 gives true because the
        // widths match, while a new size of 320x240 gives false.
        sameCoords = ((width == newWidth) || (height == newHeight));
    }

    /**
     * One generator for every call, so calls in the same millisecond do not repeat a value.
     */
    private static final Random random = new Random();

    // returns a value in [0, max); min is not used
    public static int randomBelow(final int min, final int max) {
        // max must be positive, because 0 makes % throw ArithmeticException. The remainder lies in
        // (-max, max), so negating a negative one lands in range; for example, -17 % 5 = -2
        // becomes 2.
        int nextNum = random.nextInt() % max;
        if (nextNum < 0) {
            nextNum = -nextNum;
        }
        return nextNum;
    }

    public static Image resizeImage(
    	final Image image ,
    	final int w ,
    	final int h
    )
    {
        final int[] originalRGB = new int[image.getHeight()*image.getWidth()];
        image.getRGB(originalRGB, 0, image.getWidth(), 0, 0, image.getWidth(),
                image.getHeight());
        final int[] targetRGB = new int[h*w];
        int ow = image.getWidth();
        int oh = image.getHeight();
        final int[] xPixelMap = new int[w];
        // This is the last source column in sixteenths. Clamping to it leaves a zero fraction, so
        // the right-hand neighbour never falls outside the row.
        int maxPosition = (ow - 1) << 4;
        for (int i = 0; i < w; ++i) {
            // Gives the centre of target column i in source coordinates, times 16, less half a
            // pixel: ((2i+1)*ow*8)/w - 8. Example: ow=4, w=8 and i=3 give 224/8 - 8 = 20, which is
            // source column 1 with fraction 4/16; i=0 gives -4, which clamps to 0.
            xPixelMap[i] = (((i << 1) + 1) * (ow) << (3)) / w - (8);
            if (xPixelMap[i] < 0) {
                xPixelMap[i] = 0;
            } else if (xPixelMap[i] > maxPosition) {
                xPixelMap[i] = maxPosition;
            }
        }

        // Reuses ow and maxPosition for the vertical axis.
        ow = image.getHeight();
        final int[] yPixelMap = new int[h];
        maxPosition = (ow - 1) << 4;
        for (int i = 0; i < h; ++i) {
            yPixelMap[i] = (
                ((i << 1) + 1) * (ow) << (3)) / h - (8);
            if (yPixelMap[i] < 0) {
                yPixelMap[i] = 0;
            } else if (yPixelMap[i] > maxPosition) {
                yPixelMap[i] = maxPosition;
            }
        }

        final int[] xPixel = new int[2];
        final int[] yPixel = new int[2];
        final int[] xWeight = new int[2];
        final int[] yWeight = new int[2];
        for (int i = 0; i < h; ++i) {
            // The high bits pick the upper source row and the low 4 bits weigh the lower one, so
            // the two weights always add to 16. With no fraction the second row repeats the first,
            // which keeps the last row in bounds.
            yPixel[0] = yPixelMap[i] >>> 4;
            yWeight[1] = yPixelMap[i] & 15;
            yWeight[0] = 16 - yWeight[1];
            yPixel[1] = yWeight[1] == 0 ? yPixel[0] : yPixel[0] + 1;
            for (int j = 0; j < w; ++j) {
                xPixel[0] = xPixelMap[j] >>> 4;
                xWeight[1] = xPixelMap[j] & 15;
                xWeight[0] = 16 - xWeight[1];
                xPixel[1] = xWeight[1] == 0 ? xPixel[0] : xPixel[0] + 1;
                int weightSum = 0;
                int alphaSum = 0;
                int redSum = 0;
                int greenSum = 0;
                int blueSum = 0;
                int color;
                int alpha;
                int newAlpha;
                int weight;
                for (int m = 0; m < 2; ++m) {
                       for (int n = 0; n < 2; ++n) {
                              if (yWeight[m] == 0 || xWeight[n] == 0) {
                                 continue;
                              }
                              weight = xWeight[n] * yWeight
                                      [m];
                              // Transparent taps still count toward weightSum, so they thin out
                              // the alpha: two equal taps with alpha 255 and 0 give alpha 127.
                              weightSum += weight;
                              color = originalRGB[xPixel[n] + yPixel[m]
                                      *
                                      image.getWidth()];
                              if ((alpha = color >>> 24) == 0) {
                                    continue;
                              }
                              // The colour sums carry alpha times weight, so a transparent pixel
                              // adds no colour, and the later division by alphaSum averages only
                              // the visible colour.
                              newAlpha = alpha * weight;
                              alphaSum += newAlpha;
                              final int red = color >>> 16 & 255;
                              final int green = color >>> 8 & 255;
                              final int blue = color & 255;
                              redSum += newAlpha * red;
                              greenSum += newAlpha * green;
                              blueSum += newAlpha * blue;
                              }
                    }
                    alpha = 0;
                    // When every tap is transparent, the output is fully transparent black and no
                    // division by zero takes place.
                    if (alphaSum > 0) {
                           alpha = alphaSum / weightSum;
                           redSum /= alphaSum;
                           greenSum /= alphaSum;
                           blueSum /= alphaSum;
                    }
                    targetRGB[j + i * w] = alpha << 24 | redSum << 16 |
                            greenSum << 8 |
                            blueSum;
                    }
            }
        return Image.createRGBImage(targetRGB, w, h, true);
        }
}
