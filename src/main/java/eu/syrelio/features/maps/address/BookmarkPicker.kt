package eu.syrelio.features.maps.address

import eu.syrelio.api.client.taxibackend.TaxiApi
import eu.syrelio.api.model.Bookmark
import eu.syrelio.api.model.BookmarkCategory
import eu.syrelio.features.menu.bookmarks.dialogs.BookmarkCategoryDialog
import eu.syrelio.features.menu.bookmarks.dialogs.BookmarkLabelDialog
import eu.syrelio.storage.entity.RecentLocation

import androidx.fragment.app.FragmentActivity

import io.reactivex.Maybe
import io.reactivex.MaybeEmitter
import io.reactivex.MaybeOnSubscribe
import io.reactivex.MaybeSource
import io.reactivex.disposables.Disposables
import io.reactivex.functions.Action
import io.reactivex.functions.Function

/**
 * Helper class to retrieve a [Bookmark] from a given [RecentLocation].
 *
 * It will go through the following steps:
 * 1. Retrieve categories from the given [TaxiApi].
 * 2. Remove the category created from the activity.
 * 3. Display pick-category dialog to user.
 * 4. If the picked category has id "0", display label dialog.
 * 5. Build and return bookmark.
 *
 */
object BookmarkPicker {

    /**
     * Starts the procedure of letting the user pick a category and optionally entering a name.
     */
    fun pickBookmark(activity: FragmentActivity, apiService: TaxiApi, location: RecentLocation): Maybe<Bookmark> {
        // Each dialog step emits only through its listener. Disposing the returned Maybe while a
        // dialog is up runs that dialog's disposal action.
        return apiService.bookmarkCategories
                .firstElement()
                .flatMap(FilterCategories(activity))
                .flatMap(ResolveLabel(location, activity))
                .map(BuildBookmark(location))
    }

    private fun pickCategory(activity: FragmentActivity, categories: List<BookmarkCategory>): Maybe<BookmarkCategory> {
        // Nothing is shown until subscription, and each subscription shows a new dialog.
        return Maybe.create(CategoryDialogOnSubscribe(categories, activity))
    }

    private fun pickLabel(activity: FragmentActivity, bookmark: Bookmark): Maybe<String> {
        return Maybe.create(LabelDialogOnSubscribe(bookmark, activity))
    }

    private class ResolveLabel(private val location: RecentLocation,
                               private val activity: FragmentActivity)
        : Function<BookmarkCategory, MaybeSource<out Pair<BookmarkCategory, String>>> {
        override fun apply(category: BookmarkCategory): MaybeSource<out Pair<BookmarkCategory, String>> {
            // Category "0" lets the user enter the label himself
            return if (category.id == "0") {
                // This bookmark only carries the address for the label dialog. The returned
                // bookmark is built separately in BuildBookmark.
                val bookmark = Bookmark(location.asAddress().toJavaAddress())
                pickLabel(activity, bookmark).map(PairWithCategory(category))
            } else {
                // Any other category uses its own name as the label, with no dialog.
                Maybe.just(Pair(category, category.name))
            }
        }

        private class PairWithCategory(private val category: BookmarkCategory)
            : Function<String, Pair<BookmarkCategory, String>> {
            override fun apply(label: String): Pair<BookmarkCategory, String> {
                return Pair(category, label)
            }

        }

    }

    private class BuildBookmark(private val location: RecentLocation)
        : Function<Pair<BookmarkCategory, String>, Bookmark> {
        override fun apply(pair: Pair<BookmarkCategory, String>): Bookmark {
            val (category, label) = pair
            // Address, category id, label and category type all come from this step, so the result
            // never holds the temporary bookmark from ResolveLabel.
            return Bookmark(location.asAddress().toJavaAddress()).apply {
                setCategoryId(category.id)
                setLabel(label)
                setCategoryType(category.type)
            }
        }

    }

    private class DismissCategoryDialog(private val dialog: BookmarkCategoryDialog) : Action {

        override fun run() {
            dialog.dismiss()
        }

    }

    private class CategoryDialogOnSubscribe(private val categories: List<BookmarkCategory>,
                                            private val activity: FragmentActivity)
        : MaybeOnSubscribe<BookmarkCategory> {
        override fun subscribe(emitter: MaybeEmitter<BookmarkCategory>) {
            val dialog = BookmarkCategoryDialog.newInstance()
            dialog.setListener(object : BookmarkCategoryDialog.OnCategorySelectedListener {
                override fun onCategorySelected(category: BookmarkCategory) {
                    // The emitter ignores any call after the first, and after success it also runs
                    // the registered disposable, so dismiss runs after a pick too.
                    emitter.onSuccess(category)
                }

            })
            dialog.setCategories(categories)
            // Registered before show, so the disposal action is already in place whenever the dialog
            // emits.
            emitter.setDisposable(Disposables.fromAction(DismissCategoryDialog(dialog)))
            dialog.show(activity.supportFragmentManager, "bookmarkCategory")
        }

    }

    private class FilterCategories(private val activity: FragmentActivity)
        : Function<List<BookmarkCategory>, MaybeSource<out BookmarkCategory>> {
        override fun apply(categories: List<BookmarkCategory>): MaybeSource<BookmarkCategory> {
            // minus drops only the first element equal to the activity's category, which relies on
            // BookmarkCategory equality. An empty result still shows the dialog.
            val filtered = categories.minus(BookmarkCategory.getOther(activity))
            return pickCategory(activity, filtered)
        }
    }

    private class DismissLabelDialog(private val dialog: BookmarkLabelDialog) : Action {

        override fun run() {
            dialog.dismiss()
        }

    }

    private class LabelDialogOnSubscribe(private val bookmark: Bookmark,
                                         private val activity: FragmentActivity)
        : MaybeOnSubscribe<String> {
        override fun subscribe(emitter: MaybeEmitter<String>) {
            val dialog = BookmarkLabelDialog.newInstance()
            dialog.setBookmark(bookmark)
            dialog.setListener(object : BookmarkLabelDialog.OnLabelSetListener {
                override fun onLabelSet(label: String) {
                    emitter.onSuccess(label)
                }

            })
            // Registered before show so disposal can always reach this dialog.
            emitter.setDisposable(Disposables.fromAction(DismissLabelDialog(dialog)))
            dialog.show(activity.supportFragmentManager, "bookmarkLabel")
        }

    }

}
