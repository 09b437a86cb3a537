/*
 * Keeps one loading overlay per container in a process-wide singleton and routes state changes to
 * it by container. setupSingleLoadingView creates a DefaultLoadingView, adds it to the container
 * and records it under the container's hash code. The other methods look it up by that key and do
 * nothing or return null when the container is null or unknown, or when its view reference has
 * been cleared. A container has an entry only after setupSingleLoadingView has run for it. Type
 * and visibility changes are posted to the container rather than applied at once.
 */
package net.drarorel.okms_hz.utils.widgets.loading;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class LoadingStateManager {

    // Loading views keyed by the hash code of their host container
    private Map<Integer,Reference<BaseLoadingView>> mViews=new HashMap<>();

    private static class LoadingStateManagerHolder{
        /**
         * The holder class is initialized on the first getInstance call, which creates the single
         * instance lazily under the JVM's class-initialization guarantees.
         */
        private static final LoadingStateManager sInstance=new LoadingStateManager();
    }

    private LoadingStateManager(){

    }

    public static LoadingStateManager getInstance(){
        return LoadingStateManagerHolder.sInstance;
    }

    public synchronized BaseLoadingView setupSingleLoadingView(final ViewGroup viewGroup, ViewGroup.LayoutParams layoutParams){
        if(viewGroup==null){
            return null;
        }
        // Containers with equal hash codes share one entry. A second setup for the same container
        // replaces the map entry while the earlier view stays in the container.
        int key=viewGroup.hashCode();
        DefaultLoadingView loadingView = new DefaultLoadingView(viewGroup.getContext());
        // Once the SoftReference is cleared, lookups below see null; while the view is attached,
        // its parent container still holds it.
        mViews.put(key,new SoftReference<BaseLoadingView>(loadingView));
        if(layoutParams==null){
            if(viewGroup instanceof LinearLayout){
                LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                lp.gravity=Gravity.CENTER;
                // Index 1 places the view after the first child, or at index 0 when the container
                // has no children yet.
                viewGroup.addView(loadingView,Math.min(1,viewGroup.getChildCount()),lp);
            }else if(viewGroup instanceof RelativeLayout){
                RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                viewGroup.addView(loadingView,lp);
            }else if(viewGroup instanceof FrameLayout){
                FrameLayout.LayoutParams lp=new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                viewGroup.addView(loadingView,lp);
            }else{
                // Any other container gets plain MATCH_PARENT params and the view is appended
                // last.
                viewGroup.addView(loadingView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }else{
            // Caller-supplied params are used as given and the view is appended as the last child.
            viewGroup.addView(loadingView,layoutParams);
        }


        return loadingView;
    }

    public void setLoadingType(ViewGroup viewGroup, final BaseLoadingView.LoadingType cLoadingType){
        if(viewGroup==null){
            return;
        }
        int key=viewGroup.hashCode();
        if(mViews.get(key)!=null&&mViews.get(key).get()!=null){
            final BaseLoadingView cLoadingView = mViews.get(key).get();
            // Posting defers the change to the container's message queue, so callers need not be
            // on the UI thread and the view updates on the thread that owns it.
            viewGroup.post(new Runnable() {
                @Override
                public void run() {
                    cLoadingView.setLoadingType(cLoadingType);
                }
            });

        }
    }

    public void setLoadingListener(ViewGroup viewGroup, BaseLoadingView.ErrorListener listener) {
        int key=viewGroup.hashCode();
        if(mViews.get(key)!=null&&mViews.get(key).get()!=null){
            // Applied directly rather than posted; the listener is read only when a tap happens.
            mViews.get(key).get().setErrorListener(listener);
        }
    }

    public void dismissLoadingView(final ViewGroup viewGroup){
        if(viewGroup==null){
            return;
        };
        int key=viewGroup.hashCode();
        if(mViews.get(key)!=null&&mViews.get(key).get()!=null){
            final BaseLoadingView cLoadingView = mViews.get(key).get();
            viewGroup.post(new Runnable() {
                @Override
                public void run() {
                    // Hides the whole overlay; a later setLoadingType makes it visible again.
                    cLoadingView.setVisibility(View.GONE);
                }
            });
        }
    }

    public BaseLoadingView.LoadingType getLoadingType(ViewGroup viewGroup){
        if(viewGroup==null){
            return null;
        };
        int key=viewGroup.hashCode();
        if(mViews.get(key)!=null&&mViews.get(key).get()!=null){
            return mViews.get(key).get().getLoadingType();
        }
        return null;
    }

    public BaseLoadingView getLoadingView(ViewGroup viewGroup){
        if(viewGroup==null){
            return null;
        };
        int key=viewGroup.hashCode();
        if(mViews.get(key)!=null&&mViews.get(key).get()!=null){
            return mViews.get(key).get();
        }
        return null;
    }

    public void romoveLoadingView(ViewGroup viewGroup){
        if(viewGroup==null){
            return;
        };
        int key=viewGroup.hashCode();
        // Only drops the map entry; the view stays in the container, and later lookups for this
        // container return null.
        mViews.remove(key);
    }



}
