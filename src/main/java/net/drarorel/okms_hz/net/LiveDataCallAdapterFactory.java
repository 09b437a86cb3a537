package net.drarorel.okms_hz.net;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Lets API methods return LiveData&lt;BaseBean&lt;T&gt;&gt;. The call is sent at once and its body
 * posted to the LiveData; a failure posts a BaseBean with success false and the error text.
 */
public class LiveDataCallAdapterFactory extends CallAdapter.Factory {

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        if (getRawType(returnType) != LiveData.class) {
            return null;
        }
        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalArgumentException("LiveData return type must be parameterized");
        }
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
        public LiveData<R> adapt(Call<R> call) {
            final MutableLiveData<R> liveData = new MutableLiveData<>();
            call.enqueue(new Callback<R>() {
                @Override
                public void onResponse(Call<R> call, Response<R> response) {
                    R body = response.body();
                    if (body == null) {
                        body = error("HTTP " + response.code() + " " + response.message());
                    }
                    liveData.postValue(body);
                }

                @Override
                public void onFailure(Call<R> call, Throwable t) {
                    liveData.postValue(error(t.getMessage() != null ? t.getMessage() : t.toString()));
                }
            });
            return liveData;
        }

        @SuppressWarnings("unchecked")
        private R error(String message) {
            return (R) new BaseBean<Object>(false, message);
        }
    }
}
