/*
 * Exception that keeps an integer error code and message in its own fields, along with an upgrade
 * flag and an attached resolvable API exception.
 */
package com.huawei.hms.support.api.open.im.exception;

import com.huawei.hms.common.ResolvableApiException;
import com.huawei.hms.open.sns.ErrorCode;

public class CommonException extends Exception
{
	private static final long serialVersionUID = -6954640759265829781L;
	private static final int REQ_ERROR = -1;
	private int errorCode = -1;
	private String errorMsg = "req error";
	private boolean needUpgrade = false;
	private Exception resolvableApiException;
	
	/**
	 * The defaults give code -1 and message "req error". The implicit super() leaves Throwable's
	 * own message null, so callers must read getErrorMsg rather than getMessage.
	 */
	public CommonException()
	{
	}

	public CommonException(int errorCode, String errorMsg)
	{
		this.errorCode = errorCode;
		this.errorMsg = errorMsg;
	}

	/**
	 * Copies the code and message from the ErrorCode once; a later setErrorMsg changes only this
	 * object's field.
	 */
	public CommonException(ErrorCode errorCode)
	{
		this.errorCode = errorCode.getCode();
		this.errorMsg = errorCode.getMessage();
	}

	public int getErrorCode()
	{
		return this.errorCode;
	}

	public String getErrorMsg()
	{
		return this.errorMsg;
	}

	public Exception getResolvableApiException()
	{
		return this.resolvableApiException;
	}

	public boolean isNeedUpgrade()
	{
		return this.needUpgrade;
	}

	public void setErrorCode(int errorCode)
	{
		this.errorCode = errorCode;
	}

	public void setErrorMsg(String errorMsg)
	{
		this.errorMsg = errorMsg;
	}

	public void setNeedUpgrade(boolean needUpgrade)
	{
		this.needUpgrade = needUpgrade;
	}

	public void setResolvableApiException(ResolvableApiException exception_info)
	{
		this.resolvableApiException = exception_info;
	}
}
