// Stand-in for Mojang's com.mojang.blaze3d.vertex.VertexConsumer: receives vertices one attribute at a time.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
    VertexConsumer m_5483_(double x, double y, double z);

    VertexConsumer m_7421_(float u, float v);

    VertexConsumer m_85950_(float red, float green, float blue, float alpha);

    VertexConsumer m_85969_(int packedLight);

    void m_5752_();
}
