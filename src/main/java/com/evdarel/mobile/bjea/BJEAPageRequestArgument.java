/*
 * Paging arguments for a request: page number, page size and whether the total record count is
 * wanted. Both numbers stay at 1 or more, because the setters throw an argument exception below 1;
 * there is no upper bound.
 */
package com.evdarel.mobile.bjea;

public class BJEAPageRequestArgument {

	// 请求的页码，以及一页的记录数
	private int pageNo, pageSize;

	private boolean isRequestItemCount; // 是否返回总记录数

	public BJEAPageRequestArgument(int pPageNo, int pPageSize,
			boolean pIsRequestItemCount) {
		super();
		// Validation runs through the setters in order, so new BJEAPageRequestArgument(0, 10,
		// true) throws at pageNo before pageSize is set.
		setPageNo(pPageNo);

		setPageSize(pPageSize);

		setRequestItemCount(pIsRequestItemCount);
	}

	/**
	 * 获取page请求参数
	 * 
	 * @param pIsRequestItemCount
	 */
	public BJEAPageRequestArgument(boolean pIsRequestItemCount) {
		super();
		this.isRequestItemCount = pIsRequestItemCount;
		// Defaults to page 1 of 10 records without the setters, as these values already pass their
		// checks.
		this.pageNo = 1;
		this.pageSize = 10;
	}

	public BJEAPageRequestArgument() {
		super();
		this.pageNo = 1;
		this.pageSize = 10;
		this.isRequestItemCount = true;
	}

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) throws BJEAMonitorAppException {
		if (pageNo < 1)
			throw BJEAMonitorAppException
					.argumentException("pageNo[" + pageNo
							+ "] cannot be less than 1");

		this.pageNo = pageNo;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) throws BJEAMonitorAppException {
		if (pageSize < 1)
			throw BJEAMonitorAppException
					.argumentException("pageSize[" + pageSize
							+ "] cannot be less than 1");

		this.pageSize = pageSize;
	}

	public boolean isRequestItemCount() {
		return isRequestItemCount;
	}

	public void setRequestItemCount(boolean isRequestItemCount) {
		this.isRequestItemCount = isRequestItemCount;
	}

}
