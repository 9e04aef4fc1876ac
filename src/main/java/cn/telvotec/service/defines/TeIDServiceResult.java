package cn.telvotec.service.defines;

/**
 * Results of the eID channel calls. TEID_SUCCESS is 0, the value the wallet and the engines
 * answer on success; the others stay clear of the wallet's own codes (1000-1019).
 */
public enum TeIDServiceResult {
    TEID_SUCCESS(0L),
    TEID_COMMON_ERROR(2001L),
    TEID_USER_CANCELLED(2002L),
    TEID_ESE_APP_NOT_COMPATIBLE(2003L),
    TEID_ESE_APP_ACCOUNT_ERROR(2004L),
    TEID_ESE_APP_NO_INSTALLED(2005L),
    TEID_ESE_APP_NEED_UPDATE(2006L),
    TEID_ESE_APP_ACCESS_FAILD(2007L),
    TEID_DEVICE_NOT_SUPPORT(2008L),
    TEID_ESE_APP_NOT_CONFIRM_AGREEMENT(2009L),
    TEID_ESE_APP_NETWORD_ERROR(2010L),
    TEID_ESE_APP_NOT_LOGIN(2011L);

    private final long index;

    TeIDServiceResult(long index) {
        this.index = index;
    }

    public long getIndex() {
        return index;
    }
}
