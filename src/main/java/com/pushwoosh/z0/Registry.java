package com.pushwoosh.z0;

/**
 * Registry handed to the serializer factory and its handler; none of its members are called.
 */
public final class Registry {
}
