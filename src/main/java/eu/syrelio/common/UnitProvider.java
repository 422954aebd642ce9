package eu.syrelio.common;

public final class UnitProvider {
    /**
     * Always returns the same static instance, kotlin.Unit.INSTANCE.
     */
    public static kotlin.Unit unit(){
        return kotlin.Unit.INSTANCE;
    }
}
