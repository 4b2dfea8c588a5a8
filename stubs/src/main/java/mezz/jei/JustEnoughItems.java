// Stand-in for the JEI mod (mezz.jei): present under the mod id jei, with no content.
package mezz.jei;

import net.minecraftforge.fml.common.Mod;

@Mod("jei")
public final class JustEnoughItems {
}
