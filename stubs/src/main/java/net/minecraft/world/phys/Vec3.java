// Stand-in for Minecraft's Vec3 (the game is not served here).
package net.minecraft.world.phys;

/**
 * An immutable three-number vector; each operation returns a new Vec3.
 */
public class Vec3 {
    public final double x;
    public final double y;
    public final double z;

    public Vec3(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vec3 subtract(Vec3 other) {
        return new Vec3(x - other.x, y - other.y, z - other.z);
    }

    public double dot(Vec3 other) {
        return x * other.x + y * other.y + z * other.z;
    }

    public double lengthSqr() {
        return dot(this);
    }

    public Vec3 normalize() {
        double length = Math.sqrt(lengthSqr());
        return length < 1.0E-5D ? new Vec3(0.0D, 0.0D, 0.0D) : new Vec3(x / length, y / length, z / length);
    }
}
