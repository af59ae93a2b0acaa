/*
 * The role values a share text may carry: name, id, rank and invite code.
 */
package mobi.zendanix.integrate.game;

/**
 * Holds four share values that can't change after construction. All are strings, stored as given
 * without any checks.
 */
public class RoleShareInfo {
    private final String roleName;
    private final String roleId;
    private final String roleRank;
    private final String inviteCode;

    /**
     * Takes the name before the id, the reverse of RoleInfo's constructor, so swapped arguments
     * compile without warning.
     */
    public RoleShareInfo(String roleName, String roleId, String roleRank, String inviteCode) {
        this.roleName = roleName;
        this.roleId = roleId;
        this.roleRank = roleRank;
        this.inviteCode = inviteCode;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleRank() {
        return roleRank;
    }

    public String getInviteCode() {
        return inviteCode;
    }
}
