// Stand-in for Minecraft 1.20.1's com.mojang.blaze3d.vertex.PoseStack (host stub, not the real game): a 2D affine stack.
package com.mojang.blaze3d.vertex;

import java.awt.geom.AffineTransform;
import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {
    private final Deque<AffineTransform> stack = new ArrayDeque<>();

    public PoseStack() { stack.push(new AffineTransform()); }

    public void m_85836_() { stack.push(new AffineTransform(stack.peek())); }

    public void m_85849_() { stack.pop(); }

    public void translate(double x, double y, double z) { stack.peek().translate(x, y); }

    public void translate(float x, float y, float z) { stack.peek().translate(x, y); }

    public void scale(float x, float y, float z) { stack.peek().scale(x, y); }

    // Stub-internal: the current 2D transform (z is ignored).
    public AffineTransform transform() { return stack.peek(); }
}
