/*
 * Holds the fields of one SMS billing result as strings, with a getter and setter for each and a
 * toString for logging.
 */
package org.evdevel.jxss.chongzhi;

public class SMSResult
{
    /**
     * All eight fields start null and the setters store any value as given, with no parsing or
     * checks.
     */
    private String hRet;
    private String status;
    private String transIDO;
    private String versionId;
    private String userId;
    private String cpServiceId;
    private String consumeCode;
    private String cpParam;
    
    public String getConsumeCode() {
	return consumeCode;
    }
    
    public String getCpParam() {
	return cpParam;
    }
    
    public String getCpServiceId() {
	return cpServiceId;
    }
    
    public String getStatus() {
	return status;
    }
    
    public String getTransIDO() {
	return transIDO;
    }
    
    public String getUserId() {
	return userId;
    }
    
    public String getVersionId() {
	return versionId;
    }
    
    /**
     * The accessor pair for hRet keeps the field's lowercase h, so it reads gethRet and sethRet.
     */
    public String gethRet() {
	return hRet;
    }
    
    public void setConsumeCode(String consumeCode) {
	this.consumeCode = consumeCode;
    }
    
    public void setCpParam(String cpParam) {
	this.cpParam = cpParam;
    }
    
    public void setCpServiceId(String cpServiceId) {
	this.cpServiceId = cpServiceId;
    }
    
    public void setStatus(String status) {
	this.status = status;
    }
    
    public void setTransIDO(String transIDO) {
	this.transIDO = transIDO;
    }
    
    public void setUserId(String userId) {
	this.userId = userId;
    }
    
    public void setVersionId(String versionId) {
	this.versionId = versionId;
    }
    
    public void sethRet(String hRet) {
	this.hRet = hRet;
    }
    
    /**
     * Prints every field in declaration order as name=value; a field never set shows as null.
     */
    @Override
    public String toString() {
	return ("SMSResult [hRet=" + this.hRet + ", status=" + this.status
		+ ", transIDO=" + this.transIDO + ", versionId="
		+ this.versionId + ", userId=" + this.userId
		+ ", cpServiceId=" + this.cpServiceId + ", consumeCode="
		+ this.consumeCode + ", cpParam=" + this.cpParam
		+ "]");
    }
}
