package dev.ss05.halley.client.render;

import net.minecraft.class_4184;

import org.joml.Matrix4f;

/** One frame of the world pass: its partial tick, camera, view rotation and projection. */
public record WorldFrame(float partial, class_4184 camera, Matrix4f view, Matrix4f projection) {}
