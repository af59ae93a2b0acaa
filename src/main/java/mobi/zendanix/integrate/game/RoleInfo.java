/*
 * The player's role in the game: id, name, server (area), level and VIP level.
 */
package mobi.zendanix.integrate.game;

/**
 * Keeps the five role values fixed once built. Level and VIP level are strings too, so the class
 * stores whatever text it receives without checking or converting it.
 */
public class RoleInfo {
    private final String roleId;
    private final String roleName;
    private final String areaId;
    private final String level;
    private final String vip;

    /**
     * Argument order is id, name, area, level, then VIP, and nulls are stored as given.
     */
    public RoleInfo(String roleId, String roleName, String areaId, String level, String vip) {
        this.roleId = roleId;
        this.roleName = roleName;
        this.areaId = areaId;
        this.level = level;
        this.vip = vip;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getAreaId() {
        return areaId;
    }

    public String getLevel() {
        return level;
    }

    public String getVip() {
        return vip;
    }
}
