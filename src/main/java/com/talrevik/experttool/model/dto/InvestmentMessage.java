package com.talrevik.experttool.model.dto;

public class InvestmentMessage {
	public long investmentMessageId;
	public long adminExpertId;
	public long expertId;
	public int moduleType;
	public int type;
	public long tgtExpertId;
	public long moduleId;
	public String content;
	public String brief;
	public int status;
	public String createTime;
	public String updateTime;

	/**
	 * Two messages are equal only when they are the same class and share investmentMessageId. All
	 * other fields are ignored.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}

		InvestmentMessage that = (InvestmentMessage) o;

		if (investmentMessageId != that.investmentMessageId) {
			return false;
		}

		return true;
	}

	@Override
	public int hashCode() {
		// Folds the high 32 bits into the low ones, consistent with equals. For example, id 5
		// hashes to 5, and id 2^32 hashes to 1.
		return (int) (investmentMessageId ^ (investmentMessageId >>> 32));
	}
}
