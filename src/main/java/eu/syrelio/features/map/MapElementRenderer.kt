/*
 * Base for objects that render one MapElement; only subclasses may replace the element.
 */
package eu.syrelio.features.map

abstract class MapElementRenderer<T: MapElement>(element: T) {
    var element: T = element
        protected set

    abstract fun update(element: T)
    abstract fun setSelected(selected: Boolean)
    abstract fun bind()
}
