/*
 * Both states default to a single true emission unless an implementation overrides them.
 */
package eu.syrelio.features.maps

import io.reactivex.Observable

interface SideMenuStateProvider {
    fun sideMenuState(): Observable<Boolean> = Observable.just(true)

    fun bottomSheetState(): Observable<Boolean> = Observable.just(true)
}
