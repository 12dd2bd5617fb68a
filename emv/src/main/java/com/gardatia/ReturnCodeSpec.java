/*
 * Turns integer result codes into short English messages for display or logging. A static map,
 * filled once when the class is initialized, holds the known codes, and getCodeSpec looks a code
 * up in it, falling back to a fixed text for anything not listed. Negative codes carry failure
 * texts, while 0 to 3 carry host-related outcomes.
 */
package com.gardatia;

import java.util.HashMap;

public class ReturnCodeSpec {
    /**
     * Filled by an anonymous HashMap subclass whose instance initializer runs the put calls; the
     * shown code only reads the map afterwards. The numbering has gaps: -5, for example, has no
     * entry. 0 maps to a failure text and 1 to approval, so callers cannot treat zero as success
     * with these codes.
     */
    private static final HashMap<Integer,String> retspec = new HashMap<Integer, String>(){{
        put(-100,"action not support");
        put(-1,"invalid parameters");
        put(-2,"parse tag fail while decode tlv msg");
        put(-3,"parse length fail while decode tlv msg");
        put(-4,"alloc memery failed");
        put(-6,"type convert failed");
        put(-7,"tag missing");
        put(-8,"memery overflow");
        put(-9,"parse value fail while decode tlv msg");
        put(-10,"capk not found");
        put(-11,"recover issuer pk failed");
        put(-12,"invalid isuer pk cert");
        put(-13,"recover icc pk failed");
        put(-14,"invalid icc pk cert");
        put(-15,"invalid icc data");
        put(-16,"SDA failed");
        put(-17,"internal auth failed");
        put(-18,"DDA failed");
        put(-19,"recover PIN PK failed");
        put(-20,"tlv object data not found");
        put(-21,"tag not reconigsed(not in dict)");
        put(-22,"terminated(cause card action higher)");
        put(-23,"service not allowed");
        put(-24,"offline declined");
        put(-25,"generate offline pin block failed");
        put(-26,"user cancel while input pin");
        put(-27,"issuer authenticate failed");
        put(-28,"invalid issuer scripts");
        put(-29,"no app make sure terminal configured available aid");
        put(-30,"read last record failed");
        put(-31,"please input amount first");
        put(-32,"terminated please try another interface");
        put(-33,"invalid status words");
        put(-34,"tag duplicated");
        put(-35,"ca had been revoked");
        put(-36,"card in blacklist");
        put(-37,"transaction terminated");
        put(-38,"expiration card");
        put(-39,"open file failed");
        put(-40,"write data to file failed");
        put(-41,"try to read file data failed");
        put(-42,"seek file failed");
        put(-43,"check sum not match while add capk");
        put(-200,"transmit apdu failed");
        put(-201,"invalid icc data");
        put(-202,"application blocked");
        put(-203,"authenticate failed");
        put(-204,"invalid reference data");
        put(-205,"condiction not satisfied");
        put(-206,"card block");
        put(-207,"file not found");
        put(-208,"record not found");
        put(-209,"object data not found");
        put(-210,"exceed pin try limit");
        put(-211,"verify offline pin failed");
        put(-212,"auth method block");
        put(-213,"apdu not reconigsed");


        put(0,"connect to host failed");
        put(1,"Online approved");
        put(2,"Host declined");
        put(3,"call issuer");
    }};
    /**
     * Keys are matched by Integer value, so any Integer holding -18 finds "DDA failed". An
     * unlisted code such as -5 or 4, or a null argument (no null key is stored), yields "Unknow
     * Error", so the result is never null. -15 and -201 share the text "invalid icc data", so the
     * original code cannot be recovered from the message.
     */
    public static String getCodeSpec(Integer retcode){
        String codespec = retspec.get(retcode);
        if(codespec == null){
            codespec = "Unknow Error";
        }
        return codespec;
    }
}
