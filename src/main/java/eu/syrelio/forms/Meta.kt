package eu.syrelio.forms

data class Meta(val id: String, val type: String, val icon: String?, val readOnly: Boolean,
                val canClear : Boolean = false) {

  companion object {
    /**
     * Empty placeholder meta; canClear keeps its default of false.
     */
    val NULL = Meta(id = "", type = "", icon = null, readOnly = false)
  }

  fun enableClear() = copy(canClear = true)

  /** A value is set, so it can be cleared. */
  val hasValue: Boolean
    get() = canClear

  fun isResettable() = canClear

  /** A read-only option keeps its value: no reset. */
  val isRequired: Boolean
    get() = readOnly

  fun isResetHidden() = readOnly

}
