package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidnetworking.common.ANRequest;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import io.objectbox.Box;
import io.objectbox.Property;
import io.objectbox.query.QueryBuilder;
import studio.zaldafen.cassette.app.AppController;

/**
 * Static shortcuts the app's classes share: store boxes and queries, first matches, Glide options,
 * row inflation and request building. Each group of names does one thing; the other names of a
 * group call its first member.
 */
public class BoxHelper {

    /** The box of an entity class in the application's store. */
    public static <T> Box<T> box(Class<T> entityClass) {
        return AppController.getInstance().getBoxStore().boxFor(entityClass);
    }

    public static <T> Box<T> boxFor(Class<T> entityClass) {
        return box(entityClass);
    }

    public static <T> Box<T> boxOf(Class<T> entityClass) {
        return box(entityClass);
    }

    public static <T> Box<T> getBox(Class<T> entityClass) {
        return box(entityClass);
    }

    /** A new query over every row of an entity class. */
    public static <T> QueryBuilder<T> query(Class<T> entityClass) {
        return box(entityClass).query();
    }

    public static <T> QueryBuilder<T> queryFor(Class<T> entityClass) {
        return query(entityClass);
    }

    public static <T> QueryBuilder<T> queryBuilder(Class<T> entityClass) {
        return query(entityClass);
    }

    public static <T> QueryBuilder<T> queryBuilderFor(Class<T> entityClass) {
        return query(entityClass);
    }

    public static <T> QueryBuilder<T> queryOf(Class<T> entityClass) {
        return query(entityClass);
    }

    /** The first row of the query whose property equals the value, or null. */
    public static <T> T findFirst(QueryBuilder<T> query, Property<T> property, long value) {
        return query.equal(property, value).build().findFirst();
    }

    public static <T> T findFirst(QueryBuilder<T> query, Property<T> property, String value) {
        return query.equal(property, value).build().findFirst();
    }

    public static <T> T findFirst(Box<T> box, Property<T> property, long value) {
        return findFirst(box.query(), property, value);
    }

    public static <T> T findFirstEqual(QueryBuilder<T> query, Property<T> property, long value) {
        return findFirst(query, property, value);
    }

    public static <T> T findFirstEqual(QueryBuilder<T> query, Property<T> property, String value) {
        return findFirst(query, property, value);
    }

    public static <T> T findFirstByLong(QueryBuilder<T> query, Property<T> property, long value) {
        return findFirst(query, property, value);
    }

    public static <T> T findFirstByString(QueryBuilder<T> query, Property<T> property, String value) {
        return findFirst(query, property, value);
    }

    public static <T> T findFirstByText(QueryBuilder<T> query, Property<T> property, String value) {
        return findFirst(query, property, value);
    }

    public static <T> T findFirstEqualText(QueryBuilder<T> query, Property<T> property, String value) {
        return findFirst(query, property, value);
    }

    public static <T> T findFirstWhere(Box<T> box, Property<T> property, long value) {
        return findFirst(box, property, value);
    }

    public static <T> T query(Box<T> box, Property<T> property, long value) {
        return findFirst(box, property, value);
    }

    public static <T> T query(QueryBuilder<T> query, Property<T> property, String value) {
        return findFirst(query, property, value);
    }

    /**
     * Narrows the link (a to-one relation of the owner's query) to targets whose property equals the
     * value, and returns the owner's first match, or null.
     */
    public static <T, R> T findFirstLinked(QueryBuilder<R> link, Property<R> property, long value, QueryBuilder<T> owner) {
        link.equal(property, value);
        return owner.build().findFirst();
    }

    public static <T, R> T findFirstLinkedEqual(QueryBuilder<R> link, Property<R> property, long value, QueryBuilder<T> owner) {
        return findFirstLinked(link, property, value, owner);
    }

    public static <T, R> T findFirstByLink(QueryBuilder<R> link, Property<R> property, long value, QueryBuilder<T> owner) {
        return findFirstLinked(link, property, value, owner);
    }

    public static <T, R> T findOne(QueryBuilder<R> link, Property<R> property, long value, QueryBuilder<T> owner) {
        return findFirstLinked(link, property, value, owner);
    }

    /** Glide options showing the drawable while an image loads; 0 shows none. */
    public static RequestOptions placeholderOptions(int drawableRes) {
        RequestOptions options = new RequestOptions();
        return drawableRes == 0 ? options : options.placeholder(drawableRes);
    }

    public static RequestOptions getOptions(int drawableRes) {
        return placeholderOptions(drawableRes);
    }

    public static RequestOptions getRequestOptions(int drawableRes) {
        return placeholderOptions(drawableRes);
    }

    public static RequestOptions optionsFor(int drawableRes) {
        return placeholderOptions(drawableRes);
    }

    public static RequestOptions requestOptionsFor(int drawableRes) {
        return placeholderOptions(drawableRes);
    }

    public static RequestOptions requestOptions(int drawableRes) {
        return placeholderOptions(drawableRes);
    }

    public static RequestOptions defaultRequestOptions(int drawableRes) {
        return placeholderOptions(drawableRes);
    }

    /** Inflates a row layout with the parent's context. */
    public static View inflate(ViewGroup parent, int layout, ViewGroup root, boolean attachToRoot) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, root, attachToRoot);
    }

    /** Appends the id and the suffix and returns the whole text. */
    public static String appendId(StringBuilder text, int id, String suffix) {
        return text.append(id).append(suffix).toString();
    }

    public static String appendToString(StringBuilder text, int id, String suffix) {
        return appendId(text, id, suffix);
    }

    public static String concat(StringBuilder text, int id, String suffix) {
        return appendId(text, id, suffix);
    }

    public static StringBuilder newStringBuilder(String start) {
        return new StringBuilder(start);
    }

    /** Adds the id to the list and returns the loop index moved on by the step. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static int addAndAdvance(int id, List ids, int index, int step) {
        ids.add(id);
        return index + step;
    }

    public static int addIdAndAdvance(int id, List<Integer> ids, int index, int step) {
        return addAndAdvance(id, ids, index, step);
    }

    @SuppressWarnings("rawtypes")
    public static int addItemId(int id, List ids, int index, int step) {
        return addAndAdvance(id, ids, index, step);
    }

    /** Adds the value, after the prefix, as the query parameter key. */
    public static ANRequest.GetRequestBuilder addIdParam(int value, String prefix, ANRequest.GetRequestBuilder builder, String key) {
        return builder.addQueryParameter(key, prefix + value);
    }

    public static ANRequest.GetRequestBuilder addIntParam(int value, String prefix, ANRequest.GetRequestBuilder builder, String key) {
        return addIdParam(value, prefix, builder, key);
    }

    public static ANRequest.GetRequestBuilder addIntParameter(int value, String prefix, ANRequest.GetRequestBuilder builder, String key) {
        return addIdParam(value, prefix, builder, key);
    }

    public static ANRequest.GetRequestBuilder addIntQueryParameter(int value, String prefix, ANRequest.GetRequestBuilder builder, String key) {
        return addIdParam(value, prefix, builder, key);
    }

    public static ANRequest.GetRequestBuilder withPageCount(int value, String prefix, ANRequest.GetRequestBuilder builder, String key) {
        return addIdParam(value, prefix, builder, key);
    }

    /** Tags the request with the calling class's name, so it can be cancelled by it, and builds it. */
    public static ANRequest buildRequest(Class<?> caller, ANRequest.GetRequestBuilder builder) {
        return builder.setTag(caller.getName()).build();
    }

    public static ANRequest prepareRequest(Class<?> caller, ANRequest.GetRequestBuilder builder) {
        return buildRequest(caller, builder);
    }

    public static ANRequest tagged(Class<?> caller, ANRequest.GetRequestBuilder builder) {
        return buildRequest(caller, builder);
    }

    public static ANRequest withTag(Class<?> caller, ANRequest.GetRequestBuilder builder) {
        return buildRequest(caller, builder);
    }
}
