/*
 * Tracks the app's activities through a single ActivityLifecycleCallbacks instance that must first
 * be registered on the Application. Each created activity is pushed onto a stack and removed when
 * it is destroyed. A separate list holds activities from resume until stop, and isFront reports
 * whether that list is non-empty. The remaining helpers read the top or second-from-top entry and
 * finish one activity, every activity of a given class, or all of them.
 */
package net.drarorel.okms_hz.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class ActivityStackManager implements Application.ActivityLifecycleCallbacks {
    /**
     * An activity is added on resume and removed on stop, so an activity that is paused but not
     * yet stopped still counts as in front.
     */
    private List<Activity> resumeActivity = new ArrayList<>();//创建集合保存Activity
    private Stack<Activity> stack = new Stack<>();//创建管理Activity的栈

    private ActivityStackManager() {
    }

    /**
     * Holder idiom: the JVM creates the singleton when the class is first initialised, which
     * happens on the first getInstance call.
     */
    private static class Instance {
        public static ActivityStackManager INSTANCE = new ActivityStackManager();
    }

    public static ActivityStackManager getInstance() {
        return Instance.INSTANCE;
    }

    /**
     * 注册 监听
     */
    public void register(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * 取消注册 监听
     */
    public void unRegister(Application application) {
        application.unregisterActivityLifecycleCallbacks(this);
    }

    /**
     * Returns the stack size; the context argument plays no part in the result.
     */
    public int getAcitivityCreateNum(Context context) {
        if (stack.size() > 0) {
            return stack.size();
        }
        return 0;
    }
    //添加Activity
    public void addActivity(Activity activity) {
        stack.add(activity);
    }

    //移除Activity
    public boolean removeActivity(Activity activity){
        return stack.remove(activity);
    }

    //查找Activity
    public int searchActivity(Activity activity){
        return stack.search(activity);
    }

    //获取当前Activity
    public Activity getCurrentActivity() {
        // Stack.lastElement throws NoSuchElementException when the stack is empty.
        return stack.lastElement();
    }
    //获得上一个activity
    public Activity getLastActivity() {
        Activity activity = null;
        if(this.stack.size() > 1) {
            // Returns the entry just below the top; for example, with three entries it returns
            // index 1. It returns null when fewer than two activities are recorded.
            activity = this.stack.get(this.stack.size() - 2);
        }
        return activity;
    }
    //获取Activity栈
    public Stack<Activity> getAllActivity(){
        // Returns the live stack rather than a copy, so any changes the caller makes alter the
        // manager's state.
        return stack;
    }

    //判断app是否处于前台
    public boolean isFront() {
        return resumeActivity.size() > 0;
    }
    //完结相关Activity
    public void finishActivity(Activity activity) {
        if (activity != null) {
            // Removing the activity before calling finish means the later onActivityDestroyed
            // removal finds nothing and returns false.
            stack.remove(activity);
            activity.finish();
        }
    }
    //完结指定类名的Activity
    public void finishActivityClass(Class<?> cls) {
        // 遍历副本，避免遍历时修改栈
        for (Activity activity : new ArrayList<>(stack)) {
            // Compares exact classes, so subclasses of cls are not finished.
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }
    //完结所有Activity
    public void finishAllActivity() {
        // Popping empties the stack before any destroy callbacks arrive, and activities finish
        // from top to bottom.
        while (!stack.isEmpty()) {
            Activity activity = stack.pop();
            activity.finish();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // 添加到管理集合
        addActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // The contains check prevents a second entry when an activity is resumed again without
        // being stopped in between.
        if (!resumeActivity.contains(activity)) {
            resumeActivity.add(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        resumeActivity.remove(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // 销毁
        removeActivity(activity);
    }
}
