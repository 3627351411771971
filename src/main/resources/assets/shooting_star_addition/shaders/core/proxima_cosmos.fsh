#version 150

// Modes as ProximaCosmos sets them: 5 Earth, 6 its clouds; 1 star, 3 glow, 4 band, 8 gate disc
// and 11 tile are lights scaled by Param.x; everything else is its vertex colour.
uniform sampler2D Sampler0;
uniform sampler2D Sampler1;
uniform vec4 ColorModulator;
uniform float Mode;
uniform float Time;
uniform vec3 CamPos;
uniform vec3 SunDir;
uniform vec4 Param;

in vec2 texCoord0;
in vec4 vertexColor;
in vec3 normal;

out vec4 fragColor;

void main() {
    int mode = int(Mode + 0.5);
    float lit = 0.08 + 0.92 * clamp(dot(normalize(normal), normalize(SunDir)), 0.0, 1.0);
    vec4 color = vertexColor;
    if (mode == 5) {
        color *= texture(Sampler0, texCoord0) * vec4(vec3(lit * max(Param.x, 0.0)), 1.0);
    } else if (mode == 6) {
        color = vec4(vec3(lit), texture(Sampler1, texCoord0).r * vertexColor.a);
    } else if (mode == 1 || mode == 3 || mode == 4 || mode == 8 || mode == 11) {
        color.rgb *= max(Param.x, 0.0);
    }
    fragColor = color * ColorModulator;
}
