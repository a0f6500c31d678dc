package com.lorletia.blackfarshore;

import com.lorletia.blackfarshore.registry.BFEntities;
import com.lorletia.blackfarshore.registry.BFItems;
import com.lorletia.blackfarshore.registry.BFSounds;
import com.lorletia.blackfarshore.registry.BFWorldgenFeatures;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod(BlackFarShoreMod.MODID)
public class BlackFarShoreMod {
    public static final String MODID = "blackfarshore";
    public static final Logger LOGGER = LoggerFactory.getLogger(MODID);

    public BlackFarShoreMod(IEventBus modBus) {
        BFWorldgenFeatures.register(modBus);
        BFItems.register(modBus);
        BFEntities.register(modBus);
        BFSounds.register(modBus);
        warmUpSkillDirector();
    }

    /**
     * Force-load and initialize {@code HerobrineSkillDirector} at mod-construction
     * time, so its skill classes are loaded during registration rather than when a
     * boss first spawns. Any failure is logged as an error.
     */
    private static void warmUpSkillDirector() {
        try {
            // With initialize=true the static initializer runs now, so a failure in it shows up
            // while the mod is being constructed, not in the middle of a boss fight.
            Class.forName(
                    "com.lorletia.blackfarshore.entity.skill.HerobrineSkillDirector",
                    true,
                    BlackFarShoreMod.class.getClassLoader());
            LOGGER.info("[Herobrine] 技能调度器预热完成（14 个技能类已随静态初始化加载）");
        } catch (Throwable t) {
            // Throwable is caught because initializer failures arrive as Errors such as
            // ExceptionInInitializerError or NoClassDefFoundError; mod construction carries on
            // after logging.
            LOGGER.error("[Herobrine] 技能调度器预热失败，Boss 战斗技能将不可用", t);
        }
    }
}
