/*
 * Holds the temple's saved progress for the whole server: the shell build's flags, origin height
 * and a phase plus three-cursor resume point, the landing, signpost and boss flags, and a second
 * phase-and-cursor set for the interior with its own version and key-moment flags. The static get
 * always resolves through the overworld's data storage, so callers passing any dimension's level
 * share one instance. Most setters mark the data dirty only when the value actually changes, while
 * beginBuild and beginInterior reset a cursor set and always mark it dirty. load and save read and
 * write the same keys, so a resumed build continues from the last saved phase and cursors.
 */
package com.lorletia.blackfarshore.world.temple;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public class FarShoreTempleData extends SavedData {
    /**
     * Key under which this data is stored in the overworld's data storage; renaming it would leave
     * earlier saved progress unread.
     */
    private static final String DATA_NAME = "blackfarshore_temple";
    /**
     * hasOriginY compares against this sentinel, and load falls back to it when the key is absent.
     * Because save always writes OriginY, an unset value is written as this number and still reads
     * back as unset.
     */
    public static final int ORIGIN_UNSET = Integer.MIN_VALUE;

    private static final String TAG_BUILT = "Built";
    private static final String TAG_IN_PROGRESS = "BuildInProgress";
    private static final String TAG_ORIGIN_Y = "OriginY";
    private static final String TAG_PHASE = "Phase";
    private static final String TAG_CURSOR_A = "CursorA";
    private static final String TAG_CURSOR_B = "CursorB";
    private static final String TAG_CURSOR_C = "CursorC";
    private static final String TAG_LANDING_READY = "LandingReady";
    private static final String TAG_SIGNPOSTS = "SignpostsPlanted";
    private static final String TAG_BOSS_SPAWNED = "BossSpawned";

    // Interior phases resume from NBT across restarts like the shell build.
    private static final String TAG_INTERIOR_VERSION = "InteriorVersion";
    private static final String TAG_INTERIOR_IN_PROGRESS = "InteriorInProgress";
    private static final String TAG_INTERIOR_PHASE = "InteriorPhase";
    private static final String TAG_INTERIOR_A = "InteriorCursorA";
    private static final String TAG_INTERIOR_B = "InteriorCursorB";
    private static final String TAG_INTERIOR_C = "InteriorCursorC";
    private static final String TAG_BOSS_SEATED = "BossSeated";
    private static final String TAG_FIRST_MEETING = "FirstMeetingDone";
    private static final String TAG_STAIR_REPAIRED = "StairRepaired";

    private boolean built;
    private boolean buildInProgress;
    /**
     * Fresh data starts with no origin, so hasOriginY is false until setOriginY is called with a
     * real height.
     */
    private int originY = ORIGIN_UNSET;
    /**
     * Phase and cursorA–C together form one resume point and are only replaced as a group by
     * setCursor or reset by beginBuild.
     */
    private int phase;
    private int cursorA;
    private int cursorB;
    private int cursorC;
    private boolean landingReady;
    private boolean signpostsPlanted;
    private boolean bossSpawned;
    private int interiorVersion;
    private boolean interiorInProgress;
    private int interiorPhase;
    private int interiorA;
    private int interiorB;
    private int interiorC;
    private boolean bossSeated;
    private boolean firstMeetingDone;
    private boolean stairRepaired;

    /**
     * Whatever level is passed, the lookup is redirected to the overworld, so the temple state is
     * a single shared record per server.
     */
    public static FarShoreTempleData get(ServerLevel anyLevel) {
        ServerLevel overworld = anyLevel.getServer().overworld();
        return overworld.getDataStorage().computeIfAbsent(factory(), DATA_NAME);
    }

    /**
     * The factory supplies the no-argument constructor when nothing is saved yet and load when a
     * saved tag exists.
     */
    public static SavedData.Factory<FarShoreTempleData> factory() {
        return new SavedData.Factory<>(FarShoreTempleData::new, FarShoreTempleData::load);
    }

    public boolean isBuilt() {
        return built;
    }

    /**
     * Every boolean and int setter follows this pattern: setDirty runs only on a real change, so
     * repeating the same value each tick does not trigger a save.
     */
    public void setBuilt(boolean value) {
        if (built != value) {
            built = value;
            setDirty();
        }
    }

    public boolean isBuildInProgress() {
        return buildInProgress;
    }

    public void setBuildInProgress(boolean value) {
        if (buildInProgress != value) {
            buildInProgress = value;
            setDirty();
        }
    }

    public int getOriginY() {
        return originY;
    }

    public boolean hasOriginY() {
        return originY != ORIGIN_UNSET;
    }

    public void setOriginY(int value) {
        if (originY != value) {
            originY = value;
            setDirty();
        }
    }

    public int getPhase() {
        return phase;
    }

    public int getCursorA() {
        return cursorA;
    }

    public int getCursorB() {
        return cursorB;
    }

    public int getCursorC() {
        return cursorC;
    }

    /**
     * All four values are compared together; if any one differs, all four are replaced and the
     * data is marked dirty once.
     */
    public void setCursor(int phase, int cursorA, int cursorB, int cursorC) {
        if (this.phase != phase || this.cursorA != cursorA || this.cursorB != cursorB || this.cursorC != cursorC) {
            this.phase = phase;
            this.cursorA = cursorA;
            this.cursorB = cursorB;
            this.cursorC = cursorC;
            setDirty();
        }
    }

    /**
     * Restarts the shell build at phase 0 with zeroed cursors and clears built, while originY,
     * landingReady, signpostsPlanted and bossSpawned keep their current values. It marks dirty
     * even if nothing changed.
     */
    public void beginBuild() {
        buildInProgress = true;
        built = false;
        phase = 0;
        cursorA = 0;
        cursorB = 0;
        cursorC = 0;
        setDirty();
    }

    public boolean isLandingReady() {
        return landingReady;
    }

    public void setLandingReady(boolean value) {
        if (landingReady != value) {
            landingReady = value;
            setDirty();
        }
    }

    public boolean isSignpostsPlanted() {
        return signpostsPlanted;
    }

    public void setSignpostsPlanted(boolean value) {
        if (signpostsPlanted != value) {
            signpostsPlanted = value;
            setDirty();
        }
    }

    public boolean isBossSpawned() {
        return bossSpawned;
    }

    public void setBossSpawned(boolean value) {
        if (bossSpawned != value) {
            bossSpawned = value;
            setDirty();
        }
    }

    // --- Interior build + key moments ---

    public int getInteriorVersion() {
        return interiorVersion;
    }

    public void setInteriorVersion(int value) {
        if (interiorVersion != value) {
            interiorVersion = value;
            setDirty();
        }
    }

    public boolean isInteriorInProgress() {
        return interiorInProgress;
    }

    public void setInteriorInProgress(boolean value) {
        if (interiorInProgress != value) {
            interiorInProgress = value;
            setDirty();
        }
    }

    public int getInteriorPhase() {
        return interiorPhase;
    }

    public int getInteriorA() {
        return interiorA;
    }

    public int getInteriorB() {
        return interiorB;
    }

    public int getInteriorC() {
        return interiorC;
    }

    public void setInteriorCursor(int phase, int a, int b, int c) {
        if (this.interiorPhase != phase || this.interiorA != a || this.interiorB != b || this.interiorC != c) {
            this.interiorPhase = phase;
            this.interiorA = a;
            this.interiorB = b;
            this.interiorC = c;
            setDirty();
        }
    }

    /**
     * Resets only the interior cursor set; interiorVersion and the boss-seated, first-meeting and
     * stair flags are left as they are.
     */
    public void beginInterior() {
        interiorInProgress = true;
        // Interior phases are numbered from 100.
        interiorPhase = 100;
        interiorA = 0;
        interiorB = 0;
        interiorC = 0;
        setDirty();
    }

    public boolean isBossSeated() {
        return bossSeated;
    }

    public void setBossSeated(boolean value) {
        if (bossSeated != value) {
            bossSeated = value;
            setDirty();
        }
    }

    public boolean isFirstMeetingDone() {
        return firstMeetingDone;
    }

    public void setFirstMeetingDone(boolean value) {
        if (firstMeetingDone != value) {
            firstMeetingDone = value;
            setDirty();
        }
    }

    public boolean isStairRepaired() {
        return stairRepaired;
    }

    public void setStairRepaired(boolean value) {
        if (stairRepaired != value) {
            stairRepaired = value;
            setDirty();
        }
    }

    /**
     * Keys missing from the tag read as false or 0 through CompoundTag's defaults, so older saves
     * load with those fields cleared.
     */
    private static FarShoreTempleData load(CompoundTag tag, HolderLookup.Provider registries) {
        FarShoreTempleData data = new FarShoreTempleData();
        data.built = tag.getBoolean(TAG_BUILT);
        data.buildInProgress = tag.getBoolean(TAG_IN_PROGRESS);
        // Without the contains check, a missing OriginY would read as 0 and hasOriginY would
        // wrongly report true.
        data.originY = tag.contains(TAG_ORIGIN_Y) ? tag.getInt(TAG_ORIGIN_Y) : ORIGIN_UNSET;
        data.phase = tag.getInt(TAG_PHASE);
        data.cursorA = tag.getInt(TAG_CURSOR_A);
        data.cursorB = tag.getInt(TAG_CURSOR_B);
        data.cursorC = tag.getInt(TAG_CURSOR_C);
        data.landingReady = tag.getBoolean(TAG_LANDING_READY);
        data.signpostsPlanted = tag.getBoolean(TAG_SIGNPOSTS);
        data.bossSpawned = tag.getBoolean(TAG_BOSS_SPAWNED);
        // A tag without InteriorVersion counts as version 0.
        data.interiorVersion = tag.contains(TAG_INTERIOR_VERSION) ? tag.getInt(TAG_INTERIOR_VERSION) : 0;
        data.interiorInProgress = tag.getBoolean(TAG_INTERIOR_IN_PROGRESS);
        data.interiorPhase = tag.getInt(TAG_INTERIOR_PHASE);
        data.interiorA = tag.getInt(TAG_INTERIOR_A);
        data.interiorB = tag.getInt(TAG_INTERIOR_B);
        data.interiorC = tag.getInt(TAG_INTERIOR_C);
        data.bossSeated = tag.getBoolean(TAG_BOSS_SEATED);
        data.firstMeetingDone = tag.getBoolean(TAG_FIRST_MEETING);
        data.stairRepaired = tag.getBoolean(TAG_STAIR_REPAIRED);
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        tag.putBoolean(TAG_BUILT, built);
        tag.putBoolean(TAG_IN_PROGRESS, buildInProgress);
        tag.putInt(TAG_ORIGIN_Y, originY);
        tag.putInt(TAG_PHASE, phase);
        tag.putInt(TAG_CURSOR_A, cursorA);
        tag.putInt(TAG_CURSOR_B, cursorB);
        tag.putInt(TAG_CURSOR_C, cursorC);
        tag.putBoolean(TAG_LANDING_READY, landingReady);
        tag.putBoolean(TAG_SIGNPOSTS, signpostsPlanted);
        tag.putBoolean(TAG_BOSS_SPAWNED, bossSpawned);
        tag.putInt(TAG_INTERIOR_VERSION, interiorVersion);
        tag.putBoolean(TAG_INTERIOR_IN_PROGRESS, interiorInProgress);
        tag.putInt(TAG_INTERIOR_PHASE, interiorPhase);
        tag.putInt(TAG_INTERIOR_A, interiorA);
        tag.putInt(TAG_INTERIOR_B, interiorB);
        tag.putInt(TAG_INTERIOR_C, interiorC);
        tag.putBoolean(TAG_BOSS_SEATED, bossSeated);
        tag.putBoolean(TAG_FIRST_MEETING, firstMeetingDone);
        tag.putBoolean(TAG_STAIR_REPAIRED, stairRepaired);
        return tag;
    }
}
