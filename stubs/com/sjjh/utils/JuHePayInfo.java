/* Stand-in for the JuHe channel SDK's pay order (an outside sign-in and billing SDK). */
package com.sjjh.utils;

public class JuHePayInfo {
	private String productName, productId, cpOrderId, productDesc, productPrice, productNumber, extra;
	private String roleId, roleName, roleLevel, serverId, serverName;

	public void setProductName(String productName) { this.productName = productName; }
	public void setProductId(String productId) { this.productId = productId; }
	public void setCpOrderId(String cpOrderId) { this.cpOrderId = cpOrderId; }
	public void setProductDesc(String productDesc) { this.productDesc = productDesc; }
	public void setProductPrice(String productPrice) { this.productPrice = productPrice; }
	public void setProductNumber(String productNumber) { this.productNumber = productNumber; }
	public void setExtra(String extra) { this.extra = extra; }
	public void setRoleId(String roleId) { this.roleId = roleId; }
	public void setRoleName(String roleName) { this.roleName = roleName; }
	public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }
	public void setServerId(String serverId) { this.serverId = serverId; }
	public void setServerName(String serverName) { this.serverName = serverName; }

	public String getCpOrderId() { return cpOrderId; }
	public String getExtra() { return extra; }

	@Override
	public String toString() {
		return "productName=" + productName + ", productId=" + productId + ", cpOrderId=" + cpOrderId
				+ ", productDesc=" + productDesc + ", productPrice=" + productPrice + ", productNumber="
				+ productNumber + ", extra=" + extra + ", roleId=" + roleId + ", roleName=" + roleName
				+ ", roleLevel=" + roleLevel + ", serverId=" + serverId + ", serverName=" + serverName;
	}
}
