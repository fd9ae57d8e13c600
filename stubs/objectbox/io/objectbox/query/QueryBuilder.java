/*
 * Stand-in for ObjectBox's QueryBuilder on machines with no served native library (aarch64; see
 * io/objectbox/BoxStore.java in this folder). It keeps the conditions the app sets as Java objects
 * that test a stored row: equal, not equal and contains (strings without regard to case, as ObjectBox
 * 2 does by default), and() and or() joining the last condition with the next one, parameter aliases,
 * and links through to-one relations in both directions.
 */
package io.objectbox.query;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import io.objectbox.Box;
import io.objectbox.Property;
import io.objectbox.Transaction;
import io.objectbox.relation.RelationInfo;

public class QueryBuilder<T> {
    /** A condition tested against one stored row: its id and its values by property id. */
    interface Condition {
        boolean matches(Transaction tx, long id, Map<Integer, Object> row);
    }

    /** A property compared with a number, or with a string without regard to case; setParameter may change the number. */
    static final class PropertyCondition implements Condition {
        final Property<?> property;
        final boolean negated;
        final boolean contains;
        final String text;
        long number;
        String alias;

        PropertyCondition(Property<?> property, boolean negated, boolean contains, String text, long number) {
            this.property = property;
            this.negated = negated;
            this.contains = contains;
            this.text = text;
            this.number = number;
        }

        public boolean matches(Transaction tx, long id, Map<Integer, Object> row) {
            Object value = property.isId ? (Object) id : row.get(property.id);
            if (text == null) {
                return value instanceof Number && (((Number) value).longValue() == number) != negated;
            }
            if (!(value instanceof String)) {
                return false;
            }
            String stored = ((String) value).toLowerCase(Locale.ROOT);
            String wanted = text.toLowerCase(Locale.ROOT);
            return contains ? stored.contains(wanted) : stored.equals(wanted);
        }
    }

    /** Rows whose to-one target matches the linked builder's conditions, or, for a backlink, rows that some matching row points at. */
    static final class Link implements Condition {
        final RelationInfo<?, ?> relation;
        final boolean backlink;
        final QueryBuilder<?> linked;

        Link(RelationInfo<?, ?> relation, boolean backlink, QueryBuilder<?> linked) {
            this.relation = relation;
            this.backlink = backlink;
            this.linked = linked;
        }

        public boolean matches(Transaction tx, long id, Map<Integer, Object> row) {
            int targetIdProperty = relation.targetIdProperty.id;
            if (!backlink) {
                Object targetId = row.get(targetIdProperty);
                if (!(targetId instanceof Number)) {
                    return false;
                }
                long target = ((Number) targetId).longValue();
                Map<Integer, Object> targetRow = tx.internalRows(relation.targetInfo.getEntityId()).get(target);
                return targetRow != null && linked.matches(tx, target, targetRow);
            }
            for (Map.Entry<Long, Map<Integer, Object>> source : tx.internalRows(relation.sourceInfo.getEntityId()).entrySet()) {
                Object sourceTarget = source.getValue().get(targetIdProperty);
                if (sourceTarget instanceof Number && ((Number) sourceTarget).longValue() == id
                        && linked.matches(tx, source.getKey(), source.getValue())) {
                    return true;
                }
            }
            return false;
        }
    }

    private final Box<T> box;
    /** All of these must match. */
    private final List<Condition> conditions = new ArrayList<>();
    /** The conditions of this builder and the builders linked from it, for setParameter. */
    final List<PropertyCondition> propertyConditions;
    private Condition lastCondition;
    private PropertyCondition lastPropertyCondition;
    private Boolean combineNextWithOr;

    public QueryBuilder(Box<T> box, long storeHandle, String entityName) {
        this(box, new ArrayList<>());
    }

    private QueryBuilder(Box<T> box, List<PropertyCondition> propertyConditions) {
        this.box = box;
        this.propertyConditions = propertyConditions;
    }

    boolean matches(Transaction tx, long id, Map<Integer, Object> row) {
        for (Condition condition : conditions) {
            if (!condition.matches(tx, id, row)) {
                return false;
            }
        }
        return true;
    }

    public Query<T> build() {
        if (combineNextWithOr != null) {
            throw new IllegalStateException("Incomplete logic condition. Use or()/and() between two conditions only.");
        }
        return new Query<>(box, this);
    }

    public QueryBuilder<T> parameterAlias(String alias) {
        if (lastPropertyCondition == null) {
            throw new IllegalStateException("No previous condition. Before you can assign an alias, you must first have a condition.");
        }
        lastPropertyCondition.alias = alias;
        return this;
    }

    public <TARGET> QueryBuilder<TARGET> link(RelationInfo<?, TARGET> relationInfo) {
        return link(relationInfo, false);
    }

    public <TARGET> QueryBuilder<TARGET> backlink(RelationInfo<TARGET, ?> relationInfo) {
        return link(relationInfo, true);
    }

    private <TARGET> QueryBuilder<TARGET> link(RelationInfo<?, ?> relationInfo, boolean backlink) {
        QueryBuilder<TARGET> linked = new QueryBuilder<>(null, propertyConditions);
        conditions.add(new Link(relationInfo, backlink, linked));
        return linked;
    }

    public QueryBuilder<T> and() {
        return combineNextWith(false);
    }

    public QueryBuilder<T> or() {
        return combineNextWith(true);
    }

    private QueryBuilder<T> combineNextWith(boolean or) {
        if (lastCondition == null) {
            throw new IllegalStateException("No previous condition. Use operators like and() and or() only between two conditions.");
        }
        if (combineNextWithOr != null) {
            throw new IllegalStateException("Another operator is pending. Use operators like and() and or() only between two conditions.");
        }
        combineNextWithOr = or;
        return this;
    }

    /** Adds the condition, or joins it with the last one when and() or or() came between them. */
    private QueryBuilder<T> add(PropertyCondition condition) {
        propertyConditions.add(condition);
        if (combineNextWithOr == null) {
            conditions.add(condition);
            lastCondition = condition;
        } else {
            Condition first = lastCondition;
            boolean or = combineNextWithOr;
            lastCondition = (tx, id, row) -> or
                    ? first.matches(tx, id, row) || condition.matches(tx, id, row)
                    : first.matches(tx, id, row) && condition.matches(tx, id, row);
            conditions.set(conditions.lastIndexOf(first), lastCondition);
            combineNextWithOr = null;
        }
        lastPropertyCondition = condition;
        return this;
    }

    public QueryBuilder<T> equal(Property<T> property, long value) {
        return add(new PropertyCondition(property, false, false, null, value));
    }

    public QueryBuilder<T> equal(Property<T> property, boolean value) {
        return equal(property, value ? 1 : 0);
    }

    public QueryBuilder<T> notEqual(Property<T> property, long value) {
        return add(new PropertyCondition(property, true, false, null, value));
    }

    public QueryBuilder<T> equal(Property<T> property, String value) {
        return add(new PropertyCondition(property, false, false, value, 0));
    }

    public QueryBuilder<T> contains(Property<T> property, String value) {
        return add(new PropertyCondition(property, false, true, value, 0));
    }
}
