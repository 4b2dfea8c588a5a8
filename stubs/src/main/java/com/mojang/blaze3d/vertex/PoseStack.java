// Stand-in for Mojang's com.mojang.blaze3d.vertex.PoseStack: a stack of poses, each a translation and a scale.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Vector3d;

public class PoseStack {
    /** Each pose: translation x, y, z (world units) then scale x, y, z. No rotations are kept. */
    private final Deque<double[]> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.push(new double[] {0, 0, 0, 1, 1, 1});
    }

    public void m_85836_() {
        poses.push(poses.peek().clone());
    }

    public void m_85849_() {
        if (poses.size() == 1) throw new IllegalStateException("popPose without a matching pushPose");
        poses.pop();
    }

    /** Moves the pose by (x, y, z) in its own units, so an earlier scale applies. */
    public void m_85837_(double x, double y, double z) {
        double[] p = poses.peek();
        p[0] += x * p[3];
        p[1] += y * p[4];
        p[2] += z * p[5];
    }

    public void m_85841_(float x, float y, float z) {
        double[] p = poses.peek();
        p[3] *= x;
        p[4] *= y;
        p[5] *= z;
    }

    /** Host-internal: the current pose's translation in world units. */
    public Vector3d translation() {
        double[] p = poses.peek();
        return new Vector3d(p[0], p[1], p[2]);
    }

    /** Host-internal: the current pose's scale. */
    public Vector3d scale() {
        double[] p = poses.peek();
        return new Vector3d(p[3], p[4], p[5]);
    }
}
