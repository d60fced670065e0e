package cn.bingoogolapple.badgeview;

import android.graphics.Rect;

import java.util.Random;

public class BGAParticle {

    float x, y, z, alpha;
    int type;

    private static Random random = new Random();
    private Rect bounds;

    /**
     * z scales the start offset: with z = 3 and offsetX = 2, x starts 6 pixels right of
     * bounds.left.
     */
    public static BGAParticle create(int z, int type, Rect bounds, int offsetX, int offsetY) {
        BGAParticle particle = new BGAParticle();
        particle.bounds = bounds;
        particle.type = type;
        particle.alpha = 1f;

        particle.z = z;
        particle.x = bounds.left + z * offsetX;
        particle.y = bounds.top + z * offsetY;
        return particle;
    }

    public void update(float factor) {
        // nextInt throws for a bound of zero or less, so bounds needs width of at least 1 and
        // height of at least 2.
        x += random.nextInt(bounds.width()) * factor * (random.nextFloat() - 0.5f);
        y += random.nextInt(bounds.height() / 2) * factor;
        z -= random.nextInt(2) * factor;
        alpha = (float) (1 - factor) * (random.nextFloat() + 1);
    }
}
