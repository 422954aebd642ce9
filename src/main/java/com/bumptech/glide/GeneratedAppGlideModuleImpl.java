package com.bumptech.glide;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import java.util.Collections;
import java.util.Set;

import eu.syrelio.imageloader.ImageRequestManager;
import eu.syrelio.imageloader.ResourceUriLoaderFactory;

/**
 * The app's Glide module, in the form Glide's annotation processor writes it (no processor runs in
 * this build): Glide finds it by this name. Request managers are ImageRequestManagers (what
 * GlideRequestManagers hands out), and image identifiers that name a drawable load that drawable.
 */
@SuppressWarnings("unused")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {

  GeneratedAppGlideModuleImpl(Context context) {
  }

  @Override
  public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
    registry.prepend(String.class, Uri.class, new ResourceUriLoaderFactory(context));
  }

  @Override
  public boolean isManifestParsingEnabled() {
    return false;
  }

  @NonNull
  @Override
  Set<Class<?>> getExcludedModuleClasses() {
    return Collections.emptySet();
  }

  @Override
  RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
    return new RequestManagerRetriever.RequestManagerFactory() {
      @NonNull
      @Override
      public RequestManager build(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
          @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        return new ImageRequestManager(glide, lifecycle, treeNode, context);
      }
    };
  }
}
