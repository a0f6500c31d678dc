// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.block.state.BlockBehaviour: block properties only; not part of the mod.
package net.minecraft.world.level.block.state;

import javax.annotation.Nullable;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    public Properties properties() {
        return properties;
    }

    public static class Properties {
        boolean isAir;
        boolean hasCollision = true;
        boolean canOcclude = true;
        boolean requiresCorrectToolForDrops;
        @Nullable
        Boolean forceSolid;
        float destroyTime;
        float explosionResistance;

        public static Properties of() {
            return new Properties();
        }

        public static Properties ofFullCopy(BlockBehaviour block) {
            Properties from = block.properties;
            Properties p = new Properties();
            p.isAir = from.isAir;
            p.hasCollision = from.hasCollision;
            p.canOcclude = from.canOcclude;
            p.requiresCorrectToolForDrops = from.requiresCorrectToolForDrops;
            p.forceSolid = from.forceSolid;
            p.destroyTime = from.destroyTime;
            p.explosionResistance = from.explosionResistance;
            return p;
        }

        public Properties air() {
            this.isAir = true;
            return this;
        }

        public Properties noCollission() {
            this.hasCollision = false;
            this.canOcclude = false;
            return this;
        }

        public Properties noOcclusion() {
            this.canOcclude = false;
            return this;
        }

        public Properties forceSolidOn() {
            this.forceSolid = true;
            return this;
        }

        public Properties forceSolidOff() {
            this.forceSolid = false;
            return this;
        }

        public Properties requiresCorrectToolForDrops() {
            this.requiresCorrectToolForDrops = true;
            return this;
        }

        public Properties strength(float destroyTime, float explosionResistance) {
            this.destroyTime = destroyTime;
            this.explosionResistance = Math.max(0.0F, explosionResistance);
            return this;
        }

        public Properties strength(float strength) {
            return strength(strength, strength);
        }

        public Properties instabreak() {
            return strength(0.0F);
        }

        public boolean isAir() {
            return isAir;
        }

        public boolean hasCollision() {
            return hasCollision;
        }

        // Without an explicit override: solid when it is not air and has a collision shape.
        public boolean isSolid() {
            return forceSolid != null ? forceSolid : !isAir && hasCollision;
        }

        public float destroyTime() {
            return destroyTime;
        }

        public float explosionResistance() {
            return explosionResistance;
        }
    }
}
