/*
 * Error codes kept as int constants, so callers can compare a returned int against them. Most are
 * negative and lie between -100 and -120, which leaves them apart from non-negative results.
 */
package com.a21.pboc;

public class ErrorNo {
    public static final int PORT_NOT_OPEN           = -100;
    public static final int READ_TIMEOUT                = -101;
    public static final int INVLAID_DATA            = -102;       //对应数据读写错误
    public static final int ICC_NR                  = -103;       //操作卡片失败
    public static final int ICC_NOT_ACTIVATED       = -104;       //激活卡片失败
    public static final int ICC_NOT_PRESENT         = -105;       //卡片未插入
    public static final int INVALID_CARD_SLOT       = -106;     //非法的卡槽
    public static final int INVALID_CARD_TYPE       = -107;     //非法的卡片类型
    public static final int INVALID_CMD             = -108;           //非法的命令
    public static final int EXCUTE_SCRYPTS_FAILED   = -109;     //执行脚本失败
    public static final int EXTERN_AUTH_FAILED      = -110;     //外部认证失败
    public static final int OTHER_ERROR             = -120;           //其他错误
    /**
     * Sits outside the -100 to -120 block, so a range check on that block alone will not catch it.
     */
    public static final int READ_CARD_FAILED        = -2;             //读卡失败
    /**
     * Only positive code here, so a plain "negative means error" test misses it.
     */
    public static final int ICC_BLOCK               = 10;
}
