// Stand-in for Minecraft 1.20.1's net.minecraft.world.phys.Vec3 (host stub, not the real game).
package net.minecraft.world.phys;

/**
 * Unlike Minecraft's Vec3, only add, subtract, scale and squared distance exist.
 */
public class Vec3 {
    public final double x, y, z;

    public Vec3(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }

    public Vec3 add(double dx, double dy, double dz) { return new Vec3(x + dx, y + dy, z + dz); }
    public Vec3 add(Vec3 v) { return add(v.x, v.y, v.z); }
    public Vec3 subtract(Vec3 v) { return add(-v.x, -v.y, -v.z); }
    public Vec3 scale(double f) { return new Vec3(x * f, y * f, z * f); }
    public double distanceToSqr(Vec3 v) { double a = v.x - x, b = v.y - y, c = v.z - z; return a * a + b * b + c * c; }

    @Override public String toString() { return "(" + x + ", " + y + ", " + z + ")"; }
}
