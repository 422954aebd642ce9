package eu.syrelio.common;

public final class UnitProvider {
    /**
     * Always returns the same static instance, kotlin.r.a.
     */
    public static kotlin.r unit(){
        return kotlin.r.a;
    }
}
