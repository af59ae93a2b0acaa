/*
 * Serializable record of an order result: a result code, a message, order and product identifiers,
 * the fee, signature data and environment fields. Only orderId and productId have accessors here.
 */
package app.info;

import java.io.Serializable;

public class OrderInfoResult implements Serializable {
	private int result;
	/**
	 * 错误信息
	 */
	private String msg;
	private String params;
	private String orderId;
	private float totalFee;
	private String orderNumber;
	/**
	 * 签名数据
	 */
	private String sign;
	private String time;
	private String productId;
	private String productDesc;
	private String env;
	private String clientId;
	private String productType;

	public String getOrderId() {
		return orderId;
	}

	public String getProductId() {
		return productId;
	}

	@Override
	public String toString() {
		// Joins the fields into one debug string and quotes the string values; productType is the
		// only field left out, and null values print as the text null.
		return "OrderInfoResult{" +
				"result=" + result +
				", msg='" + msg + '\'' +
				", params='" + params + '\'' +
				", orderId='" + orderId + '\'' +
				", totalFee=" + totalFee +
				", orderNumber='" + orderNumber + '\'' +
				", sign='" + sign + '\'' +
				", time='" + time + '\'' +
				", productId='" + productId + '\'' +
				", productDesc='" + productDesc + '\'' +
				", env='" + env + '\'' +
				", clientId='" + clientId + '\'' +
				'}';
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}
}
