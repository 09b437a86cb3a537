/*
 * Retrofit asks get about each API method's return type, and for a parameterized LiveData it
 * builds an adapter around the type argument. adapt wraps each Call in a LiveData whose onActive
 * starts the request at most once; both callbacks deliver the result with postValue, which is safe
 * from the network thread.
 */
package net.drarorel.okms_hz.net;

import android.arch.lifecycle.LiveData;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Lets API methods return LiveData&lt;BaseBean&lt;T&gt;&gt;. The call is sent once, when the LiveData
 * first has an active observer, and its body posted to the LiveData; a failure posts a BaseBean
 * with success false and the error text.
 */
public class LiveDataCallAdapterFactory extends CallAdapter.Factory {

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // Returning null tells Retrofit that this factory does not handle the type, so it moves on
        // to the next factory.
        if (getRawType(returnType) != LiveData.class) {
            return null;
        }
        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalArgumentException("LiveData return type must be parameterized");
        }
        // For LiveData<BaseBean<User>> this yields BaseBean<User>, which Retrofit gives the
        // converter as the body type; a wildcard argument is replaced by its upper bound.
        Type bodyType = getParameterUpperBound(0, (ParameterizedType) returnType);
        return new LiveDataCallAdapter<>(bodyType);
    }

    private static final class LiveDataCallAdapter<R> implements CallAdapter<R, LiveData<R>> {
        private final Type responseType;

        LiveDataCallAdapter(Type responseType) {
            this.responseType = responseType;
        }

        @Override
        public Type responseType() {
            return responseType;
        }

        @Override
        public LiveData<R> adapt(final Call<R> call) {
            return new LiveData<R>() {
                private final AtomicBoolean started = new AtomicBoolean(false);

                @Override
                protected void onActive() {
                    // The first activation wins; later ones, such as after the observing screen
                    // stops and resumes, keep the value already posted and send nothing new.
                    if (!started.compareAndSet(false, true)) {
                        return;
                    }
                    call.enqueue(new Callback<R>() {
                        @Override
                        public void onResponse(Call<R> call, Response<R> response) {
                            R body = response.body();
                            // A non-2xx reply or an empty body gives a null body, so an error bean
                            // with text such as "HTTP 404 Not Found" takes its place.
                            if (body == null) {
                                body = error("HTTP " + response.code() + " " + response.message());
                            }
                            postValue(body);
                        }

                        @Override
                        public void onFailure(Call<R> call, Throwable t) {
                            postValue(error(t.getMessage() != null ? t.getMessage() : t.toString()));
                        }
                    });
                }
            };
        }

        @SuppressWarnings("unchecked")
        private R error(String message) {
            // Casts to R, so every API method returning LiveData is expected to declare a BaseBean
            // body type.
            return (R) new BaseBean<Object>(false, message);
        }
    }
}
