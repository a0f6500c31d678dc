// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.block.state.BlockBehaviour: block properties only; not part of the mod.
package net.minecraft.world.level.block.state;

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

        public static Properties of() {
            return new Properties();
        }

        public Properties air() {
            this.isAir = true;
            return this;
        }

        public Properties noCollission() {
            this.hasCollision = false;
            return this;
        }

        public boolean isAir() {
            return isAir;
        }

        // Solid when it is not air and has a collision shape.
        public boolean isSolid() {
            return !isAir && hasCollision;
        }
    }
}
