/*
 * A boss mob that sits locked on a throne until its synced state reaches combat, then fights
 * through three health phases before it truly dies. While not in combat, setState keeps NoAI and
 * invulnerability on, and tick either pins the mob to the seat or eases it toward the stand point.
 * In combat, customServerAiStep pulls the mob back into the arena, heals it from end crystals and
 * ticks the shared skill director. When health hits zero, die() refills health and advances the
 * phase until phase three, whose death tears down the arena changes and clears summons. The synced
 * phase, state and animation speed drive the client GeckoLib controller, which picks loops in
 * stateAnimation and plays skill clips triggered through setAnimParam.
 */
package com.lorletia.blackfarshore.entity;

import com.lorletia.blackfarshore.BlackFarShoreMod;
import com.lorletia.blackfarshore.entity.ai.HerobrineLightningGoal;
import com.lorletia.blackfarshore.entity.ai.HerobrineSummonIllusionsGoal;
import com.lorletia.blackfarshore.entity.ai.HerobrineTeleportGoal;
import com.lorletia.blackfarshore.entity.skill.HerobrineSkillDirector;
import com.lorletia.blackfarshore.entity.skill.SkillVanillaSummon;
import com.lorletia.blackfarshore.world.temple.ArenaRenovation;
import com.lorletia.blackfarshore.world.temple.FarShoreDialogue;
import com.lorletia.blackfarshore.world.temple.FarShoreTempleBuilder;
import com.lorletia.blackfarshore.world.temple.FarShoreTempleData;

import java.util.Objects;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.boss.enderdragon.EndCrystal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animatable.instance.SingletonAnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.animation.PlayState;

/**
 * 黑面神/Herobrine —— 远岸 Boss。
 *
 * 开战前（就座/对话/起身）NoAI + 无敌，锁在王座座位上；右键发起重新对话。
 * 切到 STATE_COMBAT 后撤掉锁定，进入三阶段 Boss 战：每阶段满血，血量归零即回满进入下一阶段，
 * 阶段三归零才真正死亡，并清理竞技场与残留召唤物。
 *
 * 动画走 GeckoLib，控制器 id "herobrine"：状态片段循环播放，技能大招与阶段转折经 triggerableAnim 触发。
 */
public class HerobrineEntity extends Monster implements GeoEntity {

    public static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("blackfarshore", "textures/entity/herobrine.png");

    /**
     * 阶段三狂暴：+20% 移动速度修饰符的 id。
     */
    private static final ResourceLocation RAGE_SPEED_ID =
            ResourceLocation.fromNamespaceAndPath("blackfarshore", "herobrine_rage_speed");

    /**
     * 当前阶段（1/2/3）。SynchedEntityData 同步客户端，驱动阶段动画。
     */
    private static final EntityDataAccessor<Integer> DATA_PHASE =
            SynchedEntityData.defineId(HerobrineEntity.class, EntityDataSerializers.INT);

    /**
     * Values stored in DATA_PHASE; enterNextPhase caps with Math.min, so advancing never goes past
     * PHASE_THREE.
     */
    public static final int PHASE_ONE = 1;
    public static final int PHASE_TWO = 2;
    public static final int PHASE_THREE = 3;
    /**
     * 单阶段最大生命：每阶段都是满 600 血，血量归零即回满进入下一阶段。
     */
    public static final double MAX_HEALTH = 600.0D;
    /**
     * 阶段总数。阶段三归零即死亡，不再入下一阶段。
     */
    public static final int PHASE_COUNT = 3;
    /**
     * Used as the transition length of the single "herobrine" controller, so state loops, skill
     * clips and the phase break all blend over the same 3 ticks.
     */
    public static final int TRANSITION_TICKS = 3;

    // ---- 开场三态 + 战斗态 ----

    /**
     * 静坐在王座上，等待对话。
     */
    public static final int STATE_SEATED = 0;
    /**
     * 对话进行中：表现同 STATE_SEATED。
     */
    public static final int STATE_DIALOGUE = 1;
    /**
     * 从王座起身，逐步走向站位（播 rise）。
     */
    public static final int STATE_RISING = 2;
    /**
     * 战斗中：撤掉 NoAI 与无敌，播 idle.p1/p2 + 大招。
     */
    public static final int STATE_COMBAT = 3;

    /**
     * Holds a STATE_* value and is synced so the client's stateAnimation can choose sit, rise or
     * idle; it is written only through setState, which also sets the lock flags.
     */
    private static final EntityDataAccessor<Integer> DATA_STATE =
            SynchedEntityData.defineId(HerobrineEntity.class, EntityDataSerializers.INT);

    /**
     * 动画倍速，从服务端同步到客户端控制器读用（默认 1.0）。
     */
    private static final EntityDataAccessor<Float> DATA_ANIM_SPEED =
            SynchedEntityData.defineId(HerobrineEntity.class, EntityDataSerializers.FLOAT);

    // 就座位置的容差（方块²），超出即传回座位。
    private static final double SEAT_TOLERANCE_SQ = 0.25D;

    /**
     * Returned by getAnimatableInstanceCache; GeckoLib keeps this entity's controller state here.
     */
    private final AnimatableInstanceCache geoCache = new SingletonAnimatableInstanceCache(this);

    /**
     * 当前技能大招 clip（如 skill.swing）；null = 收手，由状态片段接管。
     */
    private String activeSkillClip;

    /**
     * Neither flag is saved, so each new or reloaded entity object logs its baseline and its first
     * invisibility warning once again.
     */
    private boolean loggedBaseline;
    private boolean invisibilityReported;

    /**
     * 首个服务端 tick 是否已清扫过残留召唤物（覆盖读档后召唤物仍留在世界里的情况）。
     */
    private boolean summonsSwept;

    /**
     * 水晶回血：阶段三起，32 格内有末地水晶存活时每 20 tick 回复 6 HP。
     */
    private static final double CRYSTAL_HEAL_RADIUS = 32.0D;
    private static final int CRYSTAL_HEAL_INTERVAL = 20;   // 每秒结算一次
    private static final float CRYSTAL_HEAL_AMOUNT = 6.0F;  // 有水晶活着便回 6 HP/秒

    /**
     * Starts at 0 and is not saved, so the first eligible tick in phase three heals at once;
     * counted down only in tickCrystalHealing.
     */
    private int crystalHealCooldown;

    /**
     * setPersistenceRequired keeps the boss from despawning by distance; the 100 experience is
     * only dropped by a true death, because earlier phases return before super.die.
     */
    public HerobrineEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.xpReward = 100;
        this.setPersistenceRequired();
    }

    /**
     * MAX_HEALTH is also the per-phase pool, since die() refills to getMaxHealth. Phase three's
     * rage modifier adds 20% of the 0.35 base speed: 0.35 × 0.20 = 0.07, giving 0.42.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, MAX_HEALTH)
                .add(Attributes.ATTACK_DAMAGE, 28.0D)
                .add(Attributes.ARMOR, 4.0D)
                .add(Attributes.ARMOR_TOUGHNESS, 4.0D)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.5D)
                .add(Attributes.MOVEMENT_SPEED, 0.35D)
                .add(Attributes.FOLLOW_RANGE, 64.0D)
                .add(Attributes.ATTACK_KNOCKBACK, 1.0D)
                .add(Attributes.STEP_HEIGHT, 1.0D);
    }

    /**
     * Lower numbers win, so the three skill goals take precedence over melee. The melee goal keeps
     * chasing a target it can no longer see, and the nearest-player target goal requires line of
     * sight.
     */
    @Override
    protected void registerGoals() {
        // 战斗期 AI：技能 goal 优先，其次原版近战、闲逛与张望。
        this.goalSelector.addGoal(0, new HerobrineLightningGoal(this));
        this.goalSelector.addGoal(1, new HerobrineTeleportGoal(this));
        this.goalSelector.addGoal(2, new HerobrineSummonIllusionsGoal(this));
        this.goalSelector.addGoal(3, new MeleeAttackGoal(this, 1.0D, true));
        this.goalSelector.addGoal(6, new WaterAvoidingRandomStrollGoal(this, 0.6D));
        this.goalSelector.addGoal(7, new LookAtPlayerGoal(this, Player.class, 48.0F));
        this.goalSelector.addGoal(8, new RandomLookAroundGoal(this));

        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    /**
     * The defaults give a new entity phase one and the seated state, but not the NoAI or
     * invulnerability flags; only setState applies those.
     */
    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_PHASE, PHASE_ONE);
        builder.define(DATA_STATE, STATE_SEATED);
        builder.define(DATA_ANIM_SPEED, 1.0F);
    }

    // ---- 开场三态 ----

    /**
     * 当前状态（STATE_*）。
     */
    public int getState() {
        return this.entityData.get(DATA_STATE);
    }

    /**
     * 设定状态。非 STATE_COMBAT 时挂上 NoAI 与无敌，并清目标、停导航、停移动；
     * 切到 STATE_COMBAT 时撤掉 NoAI 与无敌。
     */
    public void setState(int newState) {
        // The lock flags are applied on every call: a fresh entity already starts as
        // STATE_SEATED, and setState(STATE_SEATED) must still lock it.
        boolean locked = newState != STATE_COMBAT;
        this.setNoAi(locked);
        this.setInvulnerable(locked);
        // Setting the same state again changes nothing more, so a repeated call does not clear the
        // target or stop movement again.
        if (this.getState() == newState) {
            return;
        }
        this.entityData.set(DATA_STATE, newState);
        // The director is ticked only in combat, so it is cleared here: each duel starts with no
        // skill running, no cooldowns and no last id left by an earlier boss.
        HerobrineSkillDirector.reset();
        // Only runs when the state actually changes; switching into combat leaves whatever target
        // and path the mob already had.
        if (locked) {
            this.setTarget(null);
            this.getNavigation().stop();
            this.setDeltaMovement(Vec3.ZERO);
        }
    }

    /** 是否处于开战前的锁定三态（seated/dialogue/rising）。 */
    public boolean isPreCombat() {
        // True for every value except STATE_COMBAT, including an unknown number read from a save,
        // so such a value keeps the mob locked.
        return this.getState() != STATE_COMBAT;
    }

    /**
     * 服务端：首次 tick 记基线并清理残留召唤物；每 tick 强制显形；
     * 开战前起身时走向站位，否则钉在座位上。
     */
    @Override
    public void tick() {
        // super.tick runs first so vanilla movement is applied before the seat pinning below can
        // correct it.
        super.tick();
        if (this.level() instanceof ServerLevel serverLevel) {
            this.logBaselineOnce();
            // Because summonsSwept is not saved, the sweep runs on the first server tick after
            // every load as well as after spawning.
            if (!this.summonsSwept) {
                this.summonsSwept = true;
                this.clearSummons(serverLevel);
            }
            // Runs every tick in every state, combat included, before the early return below.
            this.ensureVisible();
            if (!this.isPreCombat()) {
                return;
            }
            // Seated and dialogue both pin to the seat; only rising moves the mob, and nothing
            // here switches rising into combat.
            if (this.getState() == STATE_RISING) {
                this.stepDownFromThrone(serverLevel);
            } else {
                this.pinToSeat(serverLevel);
            }
        }
    }

    /**
     * 强制显形：清隐身标记与隐身药水效果。本实体不该隐身，首次发现时记日志以便定位来源。
     */
    private void ensureVisible() {
        // Both sources are read before clearing so the warning can report which one was set.
        boolean flagInvisible = this.isInvisible();
        boolean effectInvisible = this.hasEffect(MobEffects.INVISIBILITY);
        if (!flagInvisible && !effectInvisible) {
            return;
        }
        this.setInvisible(false);
        this.removeEffect(MobEffects.INVISIBILITY);
        if (!this.invisibilityReported) {
            this.invisibilityReported = true;
            BlackFarShoreMod.LOGGER.warn(
                    "[Herobrine] 检测到隐身（标记={} 隐身效果={}），已强制清除；本实体不应隐身，请据此定位是谁设置的（tick={} 状态={}）",
                    flagInvisible, effectInvisible, this.tickCount, this.getState());
        }
    }

    /**
     * 首个服务端 tick 记一次基线：血量/阶段/状态/位置。
     */
    private void logBaselineOnce() {
        if (this.loggedBaseline) {
            return;
        }
        this.loggedBaseline = true;
        BlackFarShoreMod.LOGGER.info("[Herobrine] 生成基线 id={} uuid={} 血量={}/{} 阶段={}/{}（每阶段 600 血，归零即换阶段）就座状态={} 位置=({}, {}, {})",
                this.getId(), this.getUUID(), this.getHealth(), this.getMaxHealth(),
                this.getPhase(), PHASE_COUNT, this.getState(),
                String.format("%.1f", this.getX()), String.format("%.1f", this.getY()), String.format("%.1f", this.getZ()));
    }

    /**
     * 每 tick 向王座站位逼近 8%，距站位足够近时直接到位，避免末端来回抖。
     */
    private void stepDownFromThrone(ServerLevel level) {
        // With no stand point the mob simply stays where it is this tick.
        Vec3 target = FarShoreTempleBuilder.throneStandPoint(level);
        if (target == null) {
            return;
        }
        Vec3 pos = this.position();
        // Each tick covers 8% of the remaining gap, so the motion slows as it nears. From 5 blocks
        // away the gap shrinks to 5 × 0.92ⁿ, which drops under 0.3 blocks (0.09 squared) after
        // about 34 ticks, and the snap below then finishes the move.
        Vec3 next = pos.add(target.subtract(pos).scale(0.08));
        if (next.distanceToSqr(target) < 0.09) {
            next = target;
        }
        this.teleportTo(next.x, next.y, next.z);
        // A yaw of 0 faces +Z (south); body and head are set together so the model does not twist.
        this.setYRot(0.0F);
        this.setYHeadRot(0.0F);
    }

    @Override
    protected void customServerAiStep() {
        // Order matters here: the pull-back runs before healing and skills, so the director acts
        // from a position inside the arena.
        super.customServerAiStep();
        if (!(this.level() instanceof ServerLevel serverLevel)) {
            return;
        }
        if (this.isPreCombat()) {
            // 开战前不拉回、不回血、不放技能。
            return;
        }
        this.pullBackIntoArena(serverLevel);
        // 阶段三起，身边有末地水晶则定期回血。
        this.tickCrystalHealing(serverLevel);
        HerobrineSkillDirector.tick(this, serverLevel);
    }

    /**
     * The 0.25 squared tolerance means 0.5 blocks: small drifts are left alone to avoid a teleport
     * every tick, but yaw is still forced each tick.
     */
    private void pinToSeat(ServerLevel level) {
        Vec3 pos = FarShoreTempleBuilder.throneSeat(level);
        if (pos == null) {
            return;
        }
        if (this.position().distanceToSqr(pos) > SEAT_TOLERANCE_SQ) {
            this.teleportTo(pos.x, pos.y, pos.z);
            this.notifyTeleported();
        }
        this.setYRot(0.0F);
        this.setYHeadRot(0.0F);
    }

    public int getPhase() {
        return this.entityData.get(DATA_PHASE);
    }

    /**
     * 存档：记下阶段与状态，读档后战斗从原处继续。
     */
    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        // The keys "Phase" and "State" must match what readAdditionalSaveData reads.
        super.addAdditionalSaveData(tag);
        tag.putInt("Phase", this.getPhase());
        tag.putInt("State", this.getState());
    }

    /**
     * 读档：恢复阶段与状态（含锁定）；狂暴修饰符是临时的、不随存档保存，阶段三时重新挂上。
     */
    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        // Saves from before the phase was kept have no such key and stay in phase one.
        if (tag.contains("Phase")) {
            this.entityData.set(DATA_PHASE, tag.getInt("Phase"));
        }
        // The rage modifier is transient and not saved, so phase three needs it back after a load;
        // it is applied after the phase is restored so it sees the saved phase.
        if (this.getPhase() >= PHASE_THREE) {
            this.applyRageSpeed();
        }
        // getInt yields 0 when the key is absent, so old saves load as seated and locked. Loading
        // State 3 on a fresh entity, which defaults to seated, counts as a change, which unlocks
        // the mob and resets the skill director.
        this.setState(tag.getInt("State"));
    }

    /**
     * 阶段血量归零后由 die() 调此进入下一阶段：粒子音效 + 阶段转折动画；进入阶段三时狂暴并改造竞技场。
     */
    private void enterNextPhase(ServerLevel level) {
        // die() calls this only below phase three, so for example phase 2 becomes 3 here, which
        // triggers the rage and arena branch below.
        int next = Math.min(PHASE_COUNT, this.getPhase() + 1);
        this.entityData.set(DATA_PHASE, next);
        BlackFarShoreMod.LOGGER.info("[Herobrine] 阶段 {} 血量归零 → 进入阶段 {}，回满 {} 血", next - 1, next, this.getMaxHealth());
        level.sendParticles(ParticleTypes.REVERSE_PORTAL, this.getX(), this.getY() + 1.0, this.getZ(),
                80, 0.8, 1.2, 0.8, 0.35);
        level.playSound(null, this.getX(), this.getY(), this.getZ(),
                SoundEvents.WARDEN_SONIC_BOOM, SoundSource.HOSTILE, 3.0F, 1.0F);
        // The one-shot phase-break clip is registered as triggerable in registerControllers; the
        // server triggers it and GeckoLib plays it on clients.
        this.triggerAnim(HerobrineAnimations.CONTROLLER, HerobrineAnimations.PHASE_BREAK);
        if (next >= PHASE_COUNT) {
            applyRageSpeed();
            // The renovation uses the temple origin Y from saved temple data; a true death in
            // die() tears it down with the same origin.
            ArenaRenovation.build(level, FarShoreTempleData.get(level).getOriginY());
        }
    }

    /**
     * 阶段三狂暴：+20% 移动速度。临时修饰符，先移除旧的以免叠加。
     */
    private void applyRageSpeed() {
        AttributeInstance speed = this.getAttribute(Attributes.MOVEMENT_SPEED);
        if (speed == null) {
            return;
        }
        // Both enterNextPhase and readAdditionalSaveData can call this on one entity; removing
        // first turns a repeat into a replacement, because the attribute rejects a second modifier
        // with the same id.
        speed.removeModifier(RAGE_SPEED_ID);
        // ADD_MULTIPLIED_BASE scales the base value only, so the gain stays 20% of 0.35 whatever
        // other modifiers are present.
        speed.addTransientModifier(new AttributeModifier(RAGE_SPEED_ID, 0.20D, AttributeModifier.Operation.ADD_MULTIPLIED_BASE));
    }

    /**
     * 动画参数入口：只认 param=skill（值为技能短名），其它参数忽略。
     * 空值收手；未知短名记日志后忽略。
     */
    public void setAnimParam(String param, Object value) {
        // Any other parameter name is ignored without logging.
        if (!"skill".equals(param)) {
            return;
        }
        // A non-String or blank value is treated as a request to stop the current skill clip.
        String shortName = value instanceof String s && !s.isBlank() ? s : null;
        if (shortName == null) {
            applySkillClip(null);
            return;
        }
        // An unknown name leaves any clip already running untouched.
        String clip = HerobrineAnimations.skillClip(shortName);
        if (clip == null) {
            BlackFarShoreMod.LOGGER.warn("[Herobrine] 未知技能动画短名 '{}'，已忽略（映射表见 HerobrineAnimations）", shortName);
            return;
        }
        applySkillClip(clip);
    }

    /**
     * 切换大招 clip：切 null = 停掉旧 clip、回落状态片段；否则触发新 clip。同时同步倍速。
     */
    private void applySkillClip(String clip) {
        // Repeating the current clip does not restart it, and stopping when nothing is active does
        // nothing, so the null passed to stopTriggeredAnim below always refers to a real clip.
        if (Objects.equals(clip, this.activeSkillClip)) {
            return;
        }
        if (clip == null) {
            // The old name is needed here because activeSkillClip is overwritten on the next line.
            this.stopTriggeredAnim(HerobrineAnimations.CONTROLLER, this.activeSkillClip);
        }
        this.activeSkillClip = clip;
        // 大招倍速经 entityData 同步给客户端控制器。
        this.entityData.set(DATA_ANIM_SPEED, (float) HerobrineAnimations.speedOf(clip));
        if (clip != null) {
            this.triggerAnim(HerobrineAnimations.CONTROLLER, clip);
        }
        BlackFarShoreMod.LOGGER.info("[Herobrine] 技能动画 → {}（状态 {}，阶段 {}）", clip == null ? "收手，回落状态片段" : clip, this.getState(), this.getPhase());
    }

    /**
     * 传送后的钩子，目前无操作。
     */
    public void notifyTeleported() {
    }

    /**
     * 状态片段映射（state.* 循环位）。
     */
    private String clipForState(int state) {
        // Any state outside the three pre-combat values falls to the combat idle; phases two and
        // three share IDLE_P2.
        return switch (state) {
            case STATE_SEATED, STATE_DIALOGUE -> HerobrineAnimations.SIT_IDLE;
            case STATE_RISING -> HerobrineAnimations.RISE;
            default -> (this.getPhase() >= PHASE_TWO) ? HerobrineAnimations.IDLE_P2 : HerobrineAnimations.IDLE_P1;
        };
    }

    /**
     * 开战前（起身除外）右键：服务端请求重新对话，客户端直接消费。其它情况交原版处理。
     */
    @Override
    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        // Rising and combat fall through to vanilla handling, so only seated and dialogue react to
        // a right-click.
        if (!this.isPreCombat() || this.getState() == STATE_RISING) {
            return InteractionResult.PASS;
        }
        // The client reports CONSUME to match the server's result, while only the server starts
        // the dialogue.
        if (this.level().isClientSide) {
            return InteractionResult.CONSUME;
        }
        // A non-server player on the server side is still consumed but starts no dialogue.
        if (player instanceof ServerPlayer sp) {
            FarShoreDialogue.requestReEncounter(sp, this);
        }
        return InteractionResult.CONSUME;
    }

    // 阶段三近战命中时，把周围其他玩家水平推开。
    @Override
    public boolean doHurtTarget(Entity target) {
        // The push only follows a hit that landed, and only in phase three on the server.
        boolean hit = super.doHurtTarget(target);
        if (hit && this.getPhase() >= PHASE_THREE && this.level() instanceof ServerLevel sl) {
            // The search reaches 4 blocks past the hitbox horizontally and 2 blocks vertically.
            AABB box = this.getBoundingBox().inflate(4.0, 2.0, 4.0);
            for (Player p : sl.getEntitiesOfClass(Player.class, box)) {
                // The struck target is skipped because the attack itself already knocks it back.
                if (p == target || !p.isAlive()) {
                    continue;
                }
                Vec3 away = new Vec3(
                        p.getX() - this.getX(), 0.0, p.getZ() - this.getZ());
                // Below 0.01 blocks of horizontal offset there is no usable direction; such a
                // player gets no push at all rather than a purely upward hop.
                if (away.lengthSqr() < 1.0e-4) {
                    continue;
                }
                // The normalized direction is scaled to a 1.2 horizontal push, with a fixed 0.35
                // upward push.
                away = away.normalize().scale(1.2);
                p.push(away.x, 0.35, away.z);
                // hurtMarked makes the server send the new velocity to the client; player motion
                // is client-driven, so without it the push would not be seen.
                p.hurtMarked = true;
            }
        }
        return hit;
    }

    /**
     * 越界拉回：位置超出竞技场时传送到钳位后的坐标，附音效与粒子。
     */
    public void pullBackIntoArena(ServerLevel level) {
        // clampToArena returns the position unchanged when it is inside the arena; exact equality
        // is that case, so no teleport or effects happen then.
        Vec3 p = FarShoreTempleBuilder.clampToArena(level, this.getX(), this.getY(), this.getZ());
        if (p.x == this.getX() && p.y == this.getY() && p.z == this.getZ()) {
            return;
        }
        this.teleportTo(p.x, p.y, p.z);
        this.notifyTeleported();
        level.playSound(null, p.x, p.y, p.z, SoundEvents.ENDERMAN_TELEPORT, SoundSource.HOSTILE, 1.0F, 1.2F);
        level.sendParticles(ParticleTypes.REVERSE_PORTAL, p.x, p.y + 1.0, p.z, 40, 0.5, 0.8, 0.5, 0.25);
    }

    @Override
    public void die(DamageSource source) {
        // 阶段三之前：血量归零 = 回满并进入下一阶段。阶段三归零才是真正的死亡。
        if (this.getPhase() < PHASE_COUNT) {
            // Refilling health first means the mob is no longer dying, so the death tick does not
            // begin; clearing deathTime and hurtTime stops any death or hurt animation. Returning
            // before super.die means no loot, no experience and no death state for the earlier
            // phases.
            this.setHealth(this.getMaxHealth());
            this.deathTime = 0;
            this.hurtTime = 0;
            this.setDeltaMovement(Vec3.ZERO);
            // The phase only advances on the server; the new value reaches clients through
            // DATA_PHASE.
            if (this.level() instanceof ServerLevel sl) {
                this.enterNextPhase(sl);
            }
            return;
        }
        if (this.level() instanceof ServerLevel level) {
            // 真正死亡：拆除竞技场改造、清召唤物、通知神殿，播终幕粒子并全服广播。
            ArenaRenovation.teardown(level, FarShoreTempleData.get(level).getOriginY());
            clearSummons(level);
            FarShoreTempleBuilder.onBossDefeated(level);
            level.sendParticles(ParticleTypes.REVERSE_PORTAL, this.getX(), this.getY() + 1.0, this.getZ(), 200, 1.5, 2.0, 1.5, 0.5);
            level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, this.getX(), this.getY() + 1.0, this.getZ(), 120, 1.2, 1.8, 1.2, 0.08);
            MinecraftServer server = level.getServer();
            if (server != null) {
                server.getPlayerList().broadcastSystemMessage(
                        Component.translatable("message.blackfarshore.herobrine.defeated"), false);
            }
        }
        // Called only in phase three, so drops, experience and removal happen only for the final
        // death.
        super.die(source);
    }

    /**
     * 清除竞技场区域内残留的 Boss 召唤物：带 blackfarshore_boss_summon 标签的 mob，
     * 以及 irons_spellbooks 的召唤物。
     */
    private void clearSummons(ServerLevel level) {
        // A fixed 400 by 400 square over the full build height, independent of where the boss
        // stands, so the sweep covers summons anywhere in that square.
        AABB arena = new AABB(
                3896.0, level.getMinBuildHeight(), 3896.0,
                4296.0, level.getMaxBuildHeight(), 4296.0);
        int cleaned = 0;
        // Only Mob entities are checked; discard removes them without death, so they drop nothing.
        for (Mob mob : level.getEntitiesOfClass(Mob.class, arena)) {
            boolean bossSummon = mob.getTags().contains(SkillVanillaSummon.SUMMON_TAG)
                    || isSpellSummon(mob);
            if (bossSummon) {
                mob.discard();
                cleaned++;
            }
        }
        if (cleaned > 0) {
            BlackFarShoreMod.LOGGER.info("[Herobrine] 战斗结束，清理召唤物 {} 个", cleaned);
        }
    }

    /** 判定是否为 irons_spellbooks 召唤物（命名空间 irons_spellbooks + 路径 summoned_*）。 */
    private static boolean isSpellSummon(Mob mob) {
        // A type matches only when its namespace is exactly irons_spellbooks and its path begins
        // with "summoned_"; the same path under another namespace does not match.
        ResourceLocation id =
                BuiltInRegistries.ENTITY_TYPE.getKey(mob.getType());
        return id != null
                && "irons_spellbooks".equals(id.getNamespace())
                && id.getPath().startsWith("summoned_");
    }

    /**
     * 水晶回血：阶段三起，32 格内有存活的末地水晶且未满血时，每 20 tick 回复 6 HP。
     */
    private void tickCrystalHealing(ServerLevel level) {
        // In earlier phases the cooldown is not counted down either.
        if (this.getPhase() < PHASE_THREE) {
            return;
        }
        // The countdown runs even at full health, so once cooled down the next heal comes on the
        // first damaged tick.
        if (this.crystalHealCooldown > 0) {
            this.crystalHealCooldown--;
            return;
        }
        if (this.getHealth() >= this.getMaxHealth()) {
            return;
        }
        // The inflated hitbox is a 32-block box, not a sphere, and any end crystal inside it
        // counts, whoever placed it.
        AABB arena = this.getBoundingBox().inflate(CRYSTAL_HEAL_RADIUS);
        int crystals = level.getEntitiesOfClass(EndCrystal.class, arena).size();
        if (crystals <= 0) {
            return;
        }
        // heal clamps at max health, so for example 597 HP becomes 600, not 603.
        this.heal(CRYSTAL_HEAL_AMOUNT);
        this.crystalHealCooldown = CRYSTAL_HEAL_INTERVAL - 1; // skips 19 ticks, so the next heal is 20 ticks later
        level.sendParticles(ParticleTypes.HEART, this.getX(), this.getY() + 2.2, this.getZ(),
                3, 0.4, 0.3, 0.4, 0.02);
    }

    // 火焰免疫。
    @Override
    public boolean fireImmune() {
        return true;
    }

    // 跌落免疫。
    @Override
    public boolean causeFallDamage(float fallDistance, float multiplier, DamageSource source) {
        return false;
    }

    // 溺水免疫。
    @Override
    public boolean isInvulnerableTo(DamageSource source) {
        // super still checks the invulnerable flag set by setState, so before combat ordinary
        // damage is ignored as well as drowning.
        return source.is(DamageTypes.DROWN) || super.isInvulnerableTo(source);
    }

    // 和平模式下不消失。
    @Override
    public boolean shouldDespawnInPeaceful() {
        return false;
    }

    // ---- SFX（沿用原版末影人音效）----

    @Override
    protected SoundEvent getAmbientSound() {
        return SoundEvents.ENDERMAN_AMBIENT;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return SoundEvents.ENDERMAN_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SoundEvents.ENDERMAN_DEATH;
    }

    @Override
    protected float getSoundVolume() {
        return 0.9F;
    }

    @Override
    public int getAmbientSoundInterval() {
        // 160 ticks is about 8 seconds at 20 ticks per second, twice the vanilla default of 80.
        return 160;
    }

    // ---------- GeckoLib 动画（状态片段 + 可触发大招）----------

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // 控制器 id 固定 "herobrine"，过渡 3 tick。
        AnimationController<HerobrineEntity> controller = new AnimationController<>(this, HerobrineAnimations.CONTROLLER, TRANSITION_TICKS, this::stateAnimation);
        // 倍速读同步的 DATA_ANIM_SPEED。
        controller.setAnimationSpeedHandler(entity -> (double) entity.entityData.get(DATA_ANIM_SPEED));
        // 所有大招先登记为可触发动画，业务只 triggerAnim(clip) / stopTriggeredAnim。
        for (String clip : HerobrineAnimations.skillClips()) {
            // Each clip is registered under its own name, the same string applySkillClip passes to
            // triggerAnim and stopTriggeredAnim; only names registered here can be triggered.
            controller.triggerableAnim(clip, HerobrineAnimations.of(clip));
        }
        // 阶段转折非循环，进入下一阶段时触发一次。
        controller.triggerableAnim(HerobrineAnimations.PHASE_BREAK, HerobrineAnimations.of(HerobrineAnimations.PHASE_BREAK));
        controllers.add(controller);
    }

    /**
     * 状态片段：按当前状态播放循环动画。
     */
    private PlayState stateAnimation(AnimationState<HerobrineEntity> state) {
        // Called every animation frame: the loop follows the synced state and phase, and a
        // triggered clip overrides it until that clip ends or is stopped.
        return state.setAndContinue(HerobrineAnimations.of(clipForState(this.getState())));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.geoCache;
    }

}
