/*
 * Builds and caches one ProtoSchema per message class. On a cache miss, schemaFor asks the
 * factory's info provider for MessageInfo and picks a schema from two tests: whether the info uses
 * message-set format, and whether the class extends zzhy, which selects the bundled handlers
 * rather than the standard or runtime ones. The cache is a concurrent map filled with putIfAbsent.
 * Two threads racing on one class may both build a schema, but both return the one that was
 * stored.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzhy;
import com.google.android.gms.internal.measurement.zzia;
import com.google.android.gms.internal.measurement.zzju;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public final class SchemaRegistry {
    public static final SchemaRegistry INSTANCE = new SchemaRegistry();
    /**
     * Keys are message classes. Nothing here removes an entry, so once a schema is stored it is
     * reused for every later call.
     */
    public final ConcurrentMap<Class<?>, ProtoSchema<?>> schemaCache = new ConcurrentHashMap();
    public final ProtoSchemaFactory schemaFactory;

    public SchemaRegistry() {
        this.schemaFactory = new InfoBasedSchemaFactory();
    }

    public final <T> ProtoSchema<T> schemaFor(Class<T> cls) {
        ProtoSchema schema;
        zzia.a(cls, "messageType");
        ProtoSchema<T> cached = (ProtoSchema) this.schemaCache.get(cls);
        if (cached == null) {
            InfoBasedSchemaFactory factory = (InfoBasedSchemaFactory) this.schemaFactory;
            if (factory == null) {
                throw null;
            }
            // Rejects unsupported classes before any MessageInfo is requested.
            SchemaChecks.requireSupportedType(cls);
            MessageInfo info = factory.infoProvider.messageInfoFor(cls);
            // Message-set format always yields a SetFormatSchema. Its unknown-field and extension
            // handlers still depend on whether cls extends zzhy.
            if (info.isMessageSetFormat()) {
                if (zzhy.class.isAssignableFrom(cls)) {
                    schema = new SetFormatSchema<>(SchemaChecks.bundledUnknownFields, ExtensionHandlers.bundled, info.getDefaultMessage());
                } else {
                    UnknownFieldHandler unknownFields = SchemaChecks.runtimeUnknownFields;
                    ExtensionHandler extensions = ExtensionHandlers.runtime;
                    // Runtime extensions may be null. A message-set class outside zzhy then fails
                    // with IllegalStateException.
                    if (extensions == null) {
                        throw new IllegalStateException("Protobuf runtime is not correctly loaded.");
                    }
                    schema = new SetFormatSchema<>(unknownFields, extensions, info.getDefaultMessage());
                }
            } else if (zzhy.class.isAssignableFrom(cls)) {
                // For zzhy classes, format zzju.zza gets the bundled extension handler, and any
                // other format gets null for extensions.
                if (info.getFormat() == zzju.zza) {
                    schema = FieldTableSchema.create(cls, info, InstanceFactories.bundled, ListFieldHandler.bundled, SchemaChecks.bundledUnknownFields, ExtensionHandlers.bundled, MapFieldHandlers.bundled);
                } else {
                    schema = FieldTableSchema.create(cls, info, InstanceFactories.bundled, ListFieldHandler.bundled, SchemaChecks.bundledUnknownFields, null, MapFieldHandlers.bundled);
                }
            } else if (info.getFormat() == zzju.zza) {
                InstanceFactory instances = InstanceFactories.standard;
                ListFieldHandler lists = ListFieldHandler.standard;
                UnknownFieldHandler unknownFields = SchemaChecks.runtimeUnknownFields;
                ExtensionHandler extensions = ExtensionHandlers.runtime;
                if (extensions == null) {
                    throw new IllegalStateException("Protobuf runtime is not correctly loaded.");
                }
                schema = FieldTableSchema.create(cls, info, instances, lists, unknownFields, extensions, MapFieldHandlers.standard);
            } else {
                // Remaining case: standard handlers throughout, standard unknown fields, and null
                // extensions.
                schema = FieldTableSchema.create(cls, info, InstanceFactories.standard, ListFieldHandler.standard, SchemaChecks.standardUnknownFields, null, MapFieldHandlers.standard);
            }
            zzia.a(cls, "messageType");
            zzia.a(schema, "schema");
            // If another thread stored a schema first, that one is returned and the one just built
            // is dropped.
            ProtoSchema<T> existing = (ProtoSchema) this.schemaCache.putIfAbsent(cls, schema);
            if (existing != null) {
                return existing;
            }
            return schema;
        }
        return cached;
    }

    public final <T> ProtoSchema<T> schemaFor(T t) {
        // Looks up by the runtime class of t, so a null t throws NullPointerException.
        return (ProtoSchema<T>) schemaFor(t.getClass());
    }
}
