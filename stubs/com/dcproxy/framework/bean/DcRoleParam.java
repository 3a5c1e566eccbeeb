// Stand-in for the publisher's SDK (com.dcproxy.*): a role as the game reports it.
package com.dcproxy.framework.bean;

public class DcRoleParam {
	private String roleId;
	private String roleName;
	private int roleLevel;
	private String serverId;
	private String serverName;
	private String roleCreateTime;
	private String rolePower;

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setRoleLevel(int roleLevel) {
		this.roleLevel = roleLevel;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public void setRoleCreateTime(String roleCreateTime) {
		this.roleCreateTime = roleCreateTime;
	}

	public void setRolePower(String rolePower) {
		this.rolePower = rolePower;
	}

	@Override
	public String toString() {
		return "roleId=" + roleId + ", roleName=" + roleName + ", roleLevel=" + roleLevel
				+ ", serverId=" + serverId + ", serverName=" + serverName
				+ ", roleCreateTime=" + roleCreateTime + ", rolePower=" + rolePower;
	}
}
