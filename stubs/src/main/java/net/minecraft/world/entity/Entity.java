// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.Entity (host stub, not the real game).
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.capabilities.CapabilityProvider;

public abstract class Entity extends CapabilityProvider<Entity> {
    private static int lastId;
    private int id = ++lastId;
    private final Level level;
    private double x, y, z;
    private float yRot, xRot;
    protected float width = 0.6F, height = 1.8F;
    /** Sneaking, as the driver sets it. */
    public boolean crouching;
    public int tickCount;
    private boolean removed;
    private CompoundTag persistentData;

    protected Entity(Level level) {
        super(Entity.class);
        this.level = level;
        gatherCapabilities();
    }

    public int m_19879_() { return id; }
    /** Client copies take the server entity's id. */
    public void setId(int id) { this.id = id; }
    public Level m_9236_() { return level; }

    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public void setPos(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public float getYRot() { return yRot; }
    public float getXRot() { return xRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public void setXRot(float xRot) { this.xRot = xRot; }

    public float getEyeHeight() { return height * 0.85F; }
    /**
     * partialTick is ignored, so this is always the current position, whereas the game
     * interpolates between the previous and current tick.
     */
    public Vec3 getEyePosition(float partialTick) { return new Vec3(x, y + getEyeHeight(), z); }

    /** Unit look vector: yaw 0 looks south (+z), yaw 90 west (-x); pitch 90 looks down. */
    public Vec3 getViewVector(float partialTick) {
        double pitch = Math.toRadians(xRot), yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public AABB getBoundingBox() {
        double r = width / 2;
        return new AABB(x - r, y, z - r, x + r, y + height, z + r);
    }

    /** The first block along the view ray within range (a MISS result when there is none). */
    public HitResult pick(double range, float partialTick, boolean fluids) {
        Vec3 eye = getEyePosition(partialTick);
        // fluids is ignored here, unlike the game, which picks fluid blocks when it is true.
        return level.clip(eye, eye.add(getViewVector(partialTick).scale(range)));
    }

    public boolean isSpectator() { return false; }
    public boolean isPickable() { return false; }
    public boolean m_6084_() { return !removed; }
    public boolean m_6047_() { return crouching; }
    public boolean isRemoved() { return removed; }

    /** Forge's free-form per-entity data, saved under "ForgeData". */
    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    public void tick() { tickCount++; }

    /** Leaves the level for good; its capabilities go invalid (a death clone revives them to copy). */
    public void discard() {
        removed = true;
        level.entities().remove(this);
        invalidateCaps();
    }

    public CompoundTag saveWithoutId(CompoundTag tag) {
        ListTag pos = new ListTag();
        for (double d : new double[] {x, y, z}) pos.add(DoubleTag.valueOf(d));
        tag.put("Pos", pos);
        // Saved as separate Yaw and Pitch floats, whereas the game stores both in one Rotation
        // list of two floats and also saves keys such as Motion and UUID.
        tag.putFloat("Yaw", yRot);
        tag.putFloat("Pitch", xRot);
        if (persistentData != null) tag.put("ForgeData", persistentData.copy());
        addAdditionalSaveData(tag);
        CompoundTag caps = serializeCaps();
        if (caps != null) tag.put("ForgeCaps", caps);
        return tag;
    }

    public void load(CompoundTag tag) {
        ListTag pos = tag.getList("Pos", 6);
        if (pos.size() == 3) setPos(((DoubleTag) pos.get(0)).getAsDouble(), ((DoubleTag) pos.get(1)).getAsDouble(), ((DoubleTag) pos.get(2)).getAsDouble());
        yRot = tag.getFloat("Yaw");
        xRot = tag.getFloat("Pitch");
        if (tag.contains("ForgeData")) persistentData = tag.getCompound("ForgeData");
        if (tag.contains("ForgeCaps")) deserializeCaps(tag.getCompound("ForgeCaps"));
        readAdditionalSaveData(tag);
    }

    protected void addAdditionalSaveData(CompoundTag tag) {}
    protected void readAdditionalSaveData(CompoundTag tag) {}
}
