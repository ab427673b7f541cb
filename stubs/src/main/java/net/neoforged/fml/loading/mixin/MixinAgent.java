// Stand-in for NeoForge 21.1 FML's Mixin launch: a Java agent that starts sponge-mixin, adds the mod's config and transforms classes as they load.
package net.neoforged.fml.loading.mixin;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;
import java.util.List;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

public final class MixinAgent {
  private static final List<String> SKIP = List.of("java/", "javax/", "jdk/", "sun/", "com/sun/", "org/spongepowered/",
      "org/objectweb/", "org/junit/", "org/opentest4j/", "org/apiguardian/", "org/apache/", "com/google/", "it/unimi/",
      "org/lwjgl/", "org/joml/", "com/electronwill/", "net/neoforged/bus/", "net/jodah/");

  public static void premain(String args, Instrumentation instrumentation) throws Exception {
    MixinBootstrap.init();
    // Always CLIENT here; FML sets the side from the running distribution.
    MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
    Mixins.addConfiguration("afflictions_oddities.mixins.json");
    Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
    gotoPhase.setAccessible(true);
    gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
    gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
    instrumentation.addTransformer(new ClassFileTransformer() {
      @Override public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
        if (loader == null || name == null || redefined != null || SKIP.stream().anyMatch(name::startsWith)) return null;
        try {
          return FMLMixinService.transformer.transformClassBytes(name.replace('/', '.'), name.replace('/', '.'), bytes);
        } catch (Throwable t) {
          t.printStackTrace();
          return null;
        }
      }
    });
  }
}
